package com.cytetro.cytetro.publish.page

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.removeImageTab
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Sheet for the work's AI use: 1 AI generated, 2 AI assisted, 3 no AI. Picking one sets the
 * activity's ai_type, updates the AI row and closes the sheet.
 */
class AIDialogBindView(
    private val activity: PublishWorksActivity,
    tvAddAi: TextView,
    private val cbxAddAi: ImageView
) : OnBindView<BottomDialog>(R.layout.dialog_bottom_ai_type) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        removeImageTab(dialog)
        activity.dealAiTypeOri(v)
        v?.findViewById<View>(R.id.img_dialog_close)?.setOnClickListener { dialog?.dismiss() }
        listOf(R.id.ai_cbx_1, R.id.ai_cbx_2, R.id.ai_cbx_3).forEachIndexed { index, id ->
            v?.findViewById<CheckBox>(id)?.setOnClickListener {
                activity.ai_type = index + 1
                activity.dealAiTypeOri(v)
                cbxAddAi.isClickable = true
                activity.checkFillContent(0)
                dialog?.dismiss()
            }
        }
    }
}
