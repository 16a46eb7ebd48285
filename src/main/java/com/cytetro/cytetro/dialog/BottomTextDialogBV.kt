/*
 * Shows a bottom-sheet dialog with a sale intro's title and body text, where each protocol link
 * name inside the body becomes a highlighted, clickable span. onBind fills the title and body,
 * then hands the body TextView to initLinkName, which rewrites its text in place. A link URL
 * starting with "http" opens a web dialog, and any other URL goes through RouterUtils. The close
 * icon and the confirm button (shown only when showConfirm is true) both dismiss the dialog.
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
import com.cytetro.cytetro.router.RouterUtils
import com.cytetro.cytetro.util.DialogUtil
import com.drake.spannable.replaceSpan
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.span.HighlightSpan
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class BottomTextDialogBV(
    var introBean: SaleIntroBean?, var showConfirm: Boolean = false
) : OnBindView<BottomDialog>(R.layout.dialog_bottom_text) {

    override fun onBind(dialog: BottomDialog?, v: View?) {
        // Clears the padding on the container three levels above the custom box. If any ancestor
        // is missing or is not a ViewGroup, the chain stops and nothing changes.
        dialog?.dialogImpl?.boxCustom?.parent?.parent?.parent?.let {
            (it as? ViewGroup)?.setPadding(0, 0, 0, 0)
        }
        v?.findViewById<RelativeLayout>(R.id.layout_dialog_title)
            ?.findViewById<TextView>(R.id.tv_dialog_title)
            ?.let {
                it.text = introBean?.title
            }
        v?.findViewById<TextView>(R.id.tv_protocol)?.apply {
            // Without this movement method, taps on the HighlightSpans added in initLinkName would
            // not reach their click handlers.
            movementMethod = ClickableMovementMethod.getInstance()
            text = introBean?.content

        }.also {
            // Runs after the plain content is set because initLinkName searches the existing text
            // for link names. It also runs when the TextView is null, and initLinkName tolerates
            // that.
            initLinkName(introBean, it)

        }

        v?.findViewById<RelativeLayout>(R.id.layout_dialog_title)
            ?.findViewById<ImageView>(R.id.img_dialog_close)?.let {
                it.setOnClickListener {
                    dialog?.dismiss()
                }
            }

        v?.findViewById<Button>(R.id.btn_confirm)?.let {
            it.visibility = if (!showConfirm) View.GONE else View.VISIBLE
        }
        v?.findViewById<Button>(R.id.btn_confirm)?.let {
            it.setOnClickListener {
                dialog?.dismiss()
            }
        }
    }

    private fun initLinkName(openSaleIntro: SaleIntroBean?, textViewProtocol: TextView?) {
        // Each protocol works on the text left by the previous one, so several link names can be
        // highlighted in turn. A null protocols list leaves the text plain.
        openSaleIntro?.protocols?.forEach { protocolBean ->
            textViewProtocol?.text =
                textViewProtocol?.text?.replaceSpan(protocolBean.link_name) {
                    HighlightSpan("#74BDC2") {
                        // The prefix check also accepts "https" URLs. Anything without the prefix
                        // is treated as a route for RouterUtils.intentToDetail.
                        if (protocolBean.link_url.startsWith("http")) {
                            DialogUtil.showWebDialog(protocolBean.link_url, false)

                        } else {
                            RouterUtils.intentToDetail(protocolBean.link_url)
                        }
                    }
                }
        }
    }
}
