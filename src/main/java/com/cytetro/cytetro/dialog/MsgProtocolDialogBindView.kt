/*
 * Shows a dialog that sets a title, loads the bundled privacy protocol page into an embedded web
 * view, and wires confirm and cancel buttons to caller-supplied callbacks. When the dialog binds
 * its view, onBind fills the texts and listeners and then starts setCountDown. The countdown keeps
 * the confirm button disabled for about nine seconds, updating its label once per second from a
 * timer thread through the UI thread. The nested client classes log page loading and keep link
 * navigation inside the WebView they are attached to.
 */
package com.cytetro.cytetro.dialog

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.cytetro.cytetro.web.CustomWebView
import com.cytetro.cytetro.web.WebUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.thread.PictureThreadUtils
import java.util.Timer
import java.util.TimerTask

class MsgProtocolDialogBindView(
    var title: String,
    var content: String,
    var confirmString: String = "",
    var cancelString: String = "",
    var isPrimaryColor: Boolean = false,
    var gravity: Int = 17
) :
    OnBindView<CustomDialog>(com.cytetro.cytetro.R.layout.dialog_msg_web) {

    /**
     * Callbacks default to no-ops, and the click lambdas read these fields only when clicked, so a
     * setter called after binding still takes effect.
     */
    var mCancelListener: () -> Unit = {}
    var mConfirmListener: () -> Unit = {}

    override fun onBind(dialog: CustomDialog?, v: View?) {
        val tvTitle = v?.findViewById<TextView>(com.cytetro.cytetro.R.id.tv_dialog_title)
        tvTitle?.text = title

        // An empty string leaves the button text from the layout unchanged.
        if (confirmString.isNotEmpty()) {
            val tvConfirm = v?.findViewById<TextView>(com.cytetro.cytetro.R.id.btn_confirm)
            tvConfirm?.text = confirmString
        }
        if (cancelString.isNotEmpty()) {
            val tvCancel = v?.findViewById<TextView>(com.cytetro.cytetro.R.id.btn_cancel)
            tvCancel?.text = cancelString
        }
        v?.findViewById<TextView>(com.cytetro.cytetro.R.id.btn_confirm)
            ?.setOnClickListener { mConfirmListener.invoke() }
        v?.findViewById<TextView>(com.cytetro.cytetro.R.id.btn_cancel)
            ?.setOnClickListener { mCancelListener.invoke() }

        val webView = v?.findViewById<CustomWebView>(com.cytetro.cytetro.R.id.web_view)

        WebUtil.setDialogWebView(
            webView as CustomWebView?,
            v?.context,
            "file:///android_asset/privacy_protocol.html"
        )

        // The countdown below resets this background on every tick and sets it again when it ends,
        // so this is only the look before the first tick runs.
        if (isPrimaryColor) {
            val tvConfirm = v?.findViewById<TextView>(com.cytetro.cytetro.R.id.btn_confirm)
            tvConfirm?.setBackgroundResource(com.cytetro.cytetro.R.drawable.bg_btn_primary_12)
        }

        // This throws if the bound view is null, although the earlier lookups above tolerate null.
        setCountDown(v!!.context, v.findViewById<TextView>(com.cytetro.cytetro.R.id.btn_confirm))
    }

    fun setGravity() {
    }

    fun setCancelListener(mCancelListener: () -> Unit) {
        this.mCancelListener = mCancelListener
    }

    fun setConfirmListener(mConfirmListener: () -> Unit) {
        this.mConfirmListener = mConfirmListener
    }

    //同意按钮倒计时，结束前按钮不可点击
    fun setCountDown(context: Context, tv_send_again: TextView) {
        // The first run has zero delay and decrements before drawing, so the label goes 9s, 8s and
        // so on. The tenth run reaches 0 and unlocks the button at about nine seconds.
        var num = 10
        val mTimer = Timer()
        val mTimerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // The timer fires on its own background thread, so the counter and all view
                // changes are handled on the UI thread.
                PictureThreadUtils.runOnUiThread {
                    num--
                    tv_send_again.text = "同意($num" + "s)"
                    // The button is disabled again on every tick, so clicks are ignored until the
                    // count reaches zero.
                    tv_send_again.isEnabled = false
                    tv_send_again.setTextColor(context.getColor(com.cytetro.cytetro.R.color.textWeak))
                    tv_send_again.setBackgroundResource(com.cytetro.cytetro.R.drawable.bg_btn_primary_trans)
                    if (num <= 0) {
                        tv_send_again.isEnabled = true
                        tv_send_again.setTextColor(context.getColor(com.cytetro.cytetro.R.color.textPrimary))
                        tv_send_again.setBackgroundResource(com.cytetro.cytetro.R.drawable.bg_btn_primary_12)
                        tv_send_again.text = "同意并继续"
                        // This attaches the same confirm callback again, which replaces the
                        // listener set in onBind.
                        tv_send_again.setOnClickListener { mConfirmListener.invoke() }
                        //取消任务
                        mTimer.cancel()
                        // The reset lets a later call of setCountDown start from ten, because this
                        // run's timer has already been cancelled.
                        num = 10
                    }
                }
            }
        }
        mTimer.schedule(mTimerTask, 0, 1000)
    }

    //浏览器加载的Client
    class MyClient : WebViewClient() {

        /**
         * Returning true after loadUrl keeps every requested navigation inside this WebView
         * instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }

        /**
         * Loading start and finish are only logged under the WebActivity tag, and both callbacks
         * also pass through to the base class.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.e("WebActivity", "onPageStarted: ")
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Log.e("WebActivity", "onPageFinished: ")
        }
    }

    //浏览器显示的ChromeClient
    class MyWebChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

    }

}
