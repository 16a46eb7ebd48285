/*
 * Binds the full screen web dialog. It looks up the views of layout_full_webview and applies the
 * optional bottom button text, the fixed height and the confirm button. It then passes the web
 * view, URL, title and progress bar to WebUtil. Three paths call dialog.dismiss: the close icon,
 * the callback passed to WebUtil, and the confirm button when needDismiss is true.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.web.CustomWebView
import com.cytetro.cytetro.web.WebUtil
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

class WebDialogBinder( private val textBottomBtn:String?=null,
                      private val dialogHeight:Int?,
                      private val context: Context?=null,
                      private val showBtn:Boolean = false,
                      private val url: String?,
                     private val clickConfirm: () -> Unit,
                     private val needDismiss: Boolean = false
) : OnBindView<FullScreenDialog>(R.layout.layout_full_webview) {

    override fun onBind(dialog: FullScreenDialog, v: View) {

        val  btnClose = v.findViewById<ImageView>(R.id.btn_close)
        val webView = v.findViewById<CustomWebView>(R.id.webView)
        val dialog_parent = v.findViewById<RelativeLayout>(R.id.dialog_parent)
        val btn = v.findViewById<RelativeLayout>(R.id.btn_ok)

        val title = v.findViewById<TextView>(R.id.title)
        val progressBar = v.findViewById<ProgressBar>(R.id.progressBar)
        val tv_bottom_btn = v.findViewById<TextView>(R.id.tv_bottom_btn)
        // If the text is null or empty, the text set in the layout stays.
        textBottomBtn?.let {
            if (it.isNotEmpty()){
                tv_bottom_btn.text = it
            }
        }
        // dialogHeight only decides whether this step runs, and its value is not read. The height
        // is always 501 dp, for example 1503 px at density 3. context must also be non-null,
        // because dip2px reads its density.
        dialogHeight?.let {
            context?.let {
                val  mLayoutParams2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,  DisplayManagerUtil.dip2px(context,501F))
                dialog_parent.layoutParams = mLayoutParams2
            }
        }
        if (showBtn){
            btn.visibility = View.VISIBLE
            // clickConfirm always runs first. The dialog then closes only when needDismiss is
            // true.
            btn.setOnClickListener { view ->
                clickConfirm()
                if (needDismiss){
                    dialog.dismiss()
                }
            }

        }else{
            // GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
            btn.visibility = View.GONE
        }


        btnClose?.setOnClickListener {
            dialog.dismiss()
        }
        // 引入WebView的封装
        val customWebView = webView as CustomWebView
        WebUtil.setDialogWebView(customWebView, v.context, url,title,progressBar){
            dialog.dismiss()
        }
    }


}
