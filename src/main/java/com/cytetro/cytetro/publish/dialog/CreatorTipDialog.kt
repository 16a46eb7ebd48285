/*
 * Shows a full-screen tip dialog from the dialog_creator_tip layout, filled from a SaleIntroBean
 * and a page url. The title and content text come from the bean. Each protocol's link name found
 * in the content becomes a highlighted, clickable span that opens that protocol's link URL in a
 * web dialog. The given url is loaded into the embedded web view, with its progress bar. The
 * confirm button runs the caller's callback and then dismisses the dialog, while the close button
 * only dismisses it.
 */
package com.cytetro.cytetro.publish.dialog

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.SaleIntroBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.web.CustomWebView
import com.cytetro.cytetro.web.WebUtil
import com.drake.spannable.replaceSpan
import com.drake.spannable.movement.ClickableMovementMethod
import com.drake.spannable.span.HighlightSpan
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * @describe 创作者提示Dialog
 */
 object CreatorTipDialog {

    fun showDialog(
        url:String?,
        data: SaleIntroBean?,
        clickConfirm: () -> Unit = {},
    ) {
        FullScreenDialog.build(object : OnBindView<FullScreenDialog>(R.layout.dialog_creator_tip) {
            /**
             * 绑定数据
             *
             * @param dialog
             * @param v
             */
            override fun onBind(dialog: FullScreenDialog, v: View) {
                // The close button uses a nullable cast, so a layout without it still binds. The
                // other views use non-null casts and throw if their view is missing.
                val btnClose = v.findViewById(R.id.btn_close) as ImageView?
                val webView = v.findViewById(R.id.webView) as CustomWebView
                val btn = v.findViewById(R.id.btn_ok) as RelativeLayout
                val mTitle = v.findViewById(R.id.title) as TextView
                val contentText = v.findViewById(R.id.tv_content) as TextView
                val progressBar = v.findViewById(R.id.progressBar) as ProgressBar
                mTitle.text = data?.title
                btn.visibility = View.VISIBLE
                btn.setOnClickListener {
                    clickConfirm.invoke()
                    dialog.dismiss()
                }
                btnClose?.setOnClickListener {
                    dialog.dismiss()
                }


                // Without this movement method the highlight spans would draw but their click
                // handlers would never receive touches.
                contentText.movementMethod = ClickableMovementMethod.getInstance()

                // The plain content is set first because each replaceSpan call works on the
                // current text. Reassigning its result keeps the spans from earlier protocols as
                // later ones are added.
                contentText.text = data?.content
                // 将协议名称高亮，点击后打开对应链接
                data?.protocols?.forEach { map ->
                    contentText.text = contentText.text.replaceSpan(map.link_name) {
                        // Each protocol gets its own span whose click opens that protocol's
                        // link_url rather than the dialog's url.
                        HighlightSpan(
                            color = "#74BDC2"
                        ) {
                            DialogUtil.showWebDialog(map.link_url, false)
                        }
                    }
                }
                WebUtil.setDialogWebView(
                    webView as CustomWebView,
                    v.context,
                    url.toString(),
                    progressBar = progressBar
                )
            }
        })
            .setBottomNonSafetyAreaBySelf(false)
            .show()
    }
 }
