/*
 * Binds the bottom dialog's custom layout: it first runs removeImageTab on the dialog, then wires
 * the tv_agree view so a tap dismisses the dialog. The view lookups and the dismiss use safe
 * calls, so a missing view or a null dialog is skipped.
 */
package com.cytetro.cytetro.util

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cytetro.cytetro.R
import com.cytetro.cytetro.removeImageTab
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class AgreeDialogBinder : OnBindView<BottomDialog>(R.layout.dialog_bottom_list_text) {

    override fun onBind(dialog: BottomDialog?, v: View?) {
        removeImageTab(dialog)
        v?.findViewById<RelativeLayout>(R.id.rl_cb_1)
            ?.setOnClickListener {

            }
        v?.findViewById<ImageView>(R.id.tv_agree)
            ?.setOnClickListener {
                dialog?.dismiss()
            }
    }
}
