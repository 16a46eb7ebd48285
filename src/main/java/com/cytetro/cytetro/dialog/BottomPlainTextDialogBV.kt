/*
 * Binds a bottom dialog that shows a title above a block of intro text, makes the close icon
 * dismiss the dialog and hides the confirm button. The text view gets a clickable movement method
 * so that any clickable spans inside the text can respond to taps. A private helper can turn each
 * protocol link name found in that text into a colored span that opens the protocol URL in a web
 * dialog.
 */
package com.cytetro.cytetro.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.SaleIntroBean
import com.cytetro.cytetro.util.DialogUtil
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class BottomPlainTextDialogBV(
    var introBean: String?,
    var title: String?,
) : OnBindView<BottomDialog>(R.layout.dialog_bottom_text) {

    override fun onBind(dialog: BottomDialog?, v: View?) {
        (dialog?.dialogImpl?.boxCustom?.parent?.parent?.parent as? ViewGroup)?.setPadding(0, 0, 0, 0)
        v?.findViewById<RelativeLayout>(R.id.layout_dialog)?.findViewById<TextView>(R.id.tv_dialog_title)?.run {
            text = this@BottomPlainTextDialogBV.title
        }
        val textViewProtocol: TextView? = v?.findViewById(R.id.tv_sale_rule)
        textViewProtocol?.movementMethod = ClickableMovementMethod.getInstance()
        textViewProtocol?.text = introBean

        v?.findViewById<RelativeLayout>(R.id.layout_dialog)
            ?.findViewById<ImageView>(R.id.img_dialog_close)
            ?.setOnClickListener {
                dialog?.dismiss() }

        v?.findViewById<Button>(R.id.btn_confirm)?.run {
            visibility = View.GONE
        }
        v?.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener { dialog?.dismiss() }
    }

    /**
     * For each protocol, replaceSpan wraps matches of link_name in the current text in a clickable
     * highlight span. The text is reassigned on each pass, so later protocols are applied on top
     * of the spans already added.
     */
    private fun initLinkName(openSaleIntro: SaleIntroBean?, textViewProtocol: TextView?) {
        openSaleIntro?.protocols?.run {
            this.forEach { protocolBean ->
                textViewProtocol?.run {
                    text = text.replaceSpan(
                        protocolBean.link_name
                    ) {
                        HighlightSpan(
                            "#74BDC2",
                            onClick = {
                                DialogUtil.showWebDialog(
                                    protocolBean.link_url,
                                    false
                                )
                            })
                    }
                }
            }
        }
    }
}
