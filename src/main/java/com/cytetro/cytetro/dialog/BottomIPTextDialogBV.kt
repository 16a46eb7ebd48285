/*
 * Binds a full-screen dialog layout that shows the caller's title, makes the close icon dismiss
 * the dialog and hides the confirm button. DialogX calls onBind with the inflated view, and every
 * lookup is null-checked, so a missing view is simply skipped.
 */
package com.cytetro.cytetro.dialog

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

class BottomIPTextDialogBV (
    var title: String
) : OnBindView<FullScreenDialog>(R.layout.dialog_bottom_text_ip) {

    override fun onBind(dialog: FullScreenDialog?, v: View?) {
        v?.findViewById<RelativeLayout>(R.id.layout_dialog)?.findViewById<TextView>(R.id.tv_dialog_title)?.run {
            text = this@BottomIPTextDialogBV.title
        }

        v?.findViewById<RelativeLayout>(R.id.layout_dialog)
            ?.findViewById<ImageView>(R.id.img_dialog_close)
            ?.setOnClickListener {
                dialog?.dismiss() }

        v?.findViewById<Button>(R.id.btn_confirm)?.run {
            visibility = View.GONE
        }
    }
}
