/*
 * Binds the bottom agreement sheet. Two links open the agreement and privacy URLs from MMKVUtil's
 * stored config in a web view, the confirm button runs the caller's listener and then dismisses,
 * and the close icon only dismisses.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.removeImageTab
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class BottomProtocolDialogBind(
    private val context: Context,
    private val listener: () -> Unit
) :
    OnBindView<BottomDialog>(R.layout.dialog_bottom_protocol) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        removeImageTab(dialog)
        v?.findViewById<TextView>(R.id.tv_protocol_1)?.setOnClickListener {
            // The URL is read from the config at tap time. If the config is null, toString() turns
            // it into the text "null", which is then passed as the URL.
            IntentUtils.intentToWebViewActivity(
                context,
                MMKVUtil.getConfigAgreeBean()?.user_agree.toString(),
                "嘎哩用户协议"
            )
        }
        v?.findViewById<TextView>(com.cytetro.cytetro.R.id.tv_protocol_2)?.setOnClickListener {
            IntentUtils.intentToWebViewActivity(
                context,
                MMKVUtil.getConfigAgreeBean()?.privacy_policy.toString(),
                "嘎哩隐私政策"
            )
        }
        v?.findViewById<Button>(com.cytetro.cytetro.R.id.btn_confirm)?.setOnClickListener {
            // listener runs before dismiss, so it executes while the sheet is still showing.
            listener.invoke()
            dialog?.dismiss()
        }

        v?.findViewById<ImageView>(com.cytetro.cytetro.R.id.img_close)?.setOnClickListener {
            dialog?.dismiss()
        }

    }
}
