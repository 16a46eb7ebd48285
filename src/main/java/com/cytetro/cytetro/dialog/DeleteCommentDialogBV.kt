/*
 * Shows a bottom menu with copy, delete and cancel entries. The labels come from text and text2,
 * and the actions come from listeners assigned through setCopyListener1 and setDeleteListener2.
 * Copy and delete run their listener and then dismiss; cancel only dismisses. The click handlers
 * read the listener fields when tapped, so a setter called after binding still takes effect.
 */
package com.cytetro.cytetro.dialog

import android.view.View
import android.widget.TextView
import com.cytetro.cytetro.R
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class DeleteCommentDialogBV(var text: String, var text2: String? = "") :
    OnBindView<BottomDialog>(R.layout.dialog_bottom_copy_text) {

    /**
     * The no-op defaults mean a tap with no listener set just dismisses the dialog.
     */
    var mCopyListener: (() -> Unit) = {}
    var mDeleteListener: (() -> Unit) = {}

    override fun onBind(dialog: BottomDialog?, v: View?) {
        v?.findViewById<TextView>(R.id.tv_copy_text)?.setOnClickListener {
            mCopyListener.invoke()
            dialog?.dismiss()
        }

        v?.findViewById<TextView>(R.id.tv_copy_text)?.text = text
        // text2 defaults to empty and may be null, so the delete row can show no label.
        v?.findViewById<TextView>(R.id.tv_delete_comment)?.text =
            text2
        v?.findViewById<TextView>(R.id.tv_delete_comment)?.setOnClickListener {
            mDeleteListener.invoke()
            dialog?.dismiss()
        }
        v?.findViewById<TextView>(R.id.tv_delete_comment)?.text = text2

        v?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dialog?.dismiss()
        }

    }

    fun setCopyListener1(listener: () -> Unit) {
        mCopyListener = listener
    }

    fun setDeleteListener2(listener: () -> Unit) {
        mDeleteListener = listener
    }
}
