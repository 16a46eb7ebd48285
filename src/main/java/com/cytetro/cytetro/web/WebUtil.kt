package com.cytetro.cytetro.web

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.cytetro.cytetro.router.RouterConstant
import com.cytetro.cytetro.router.RouterUtils

object WebUtil {

    /**
     * Loads url inside a dialog's web view: links stay in the view, title shows the page title,
     * progressBar the loading progress (hidden at 100), and the page's "pageClose" call runs
     * onClose.
     */
    fun setDialogWebView(
        webView: CustomWebView?,
        context: Context?,
        url: String?,
        title: TextView? = null,
        progressBar: ProgressBar? = null,
        onClose: () -> Unit = {}
    ) {
        if (webView == null) return
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.mLoadTitleListener = { title?.text = it }
        webView.mLoadProgressListener = {
            progressBar?.visibility = if (it == 100) View.GONE else View.VISIBLE
            progressBar?.progress = it
        }
        webView.registerHandler("pageClose") { _, _ -> onClose() }
        webView.loadUrl(url ?: "")
    }

    /**
     * App route urls (cytetro:// and galee://) open their native page; any other url opens in
     * WebActivity.
     */
    fun parseUrlJump(context: Context, url: String, title: String?) {
        if (url.startsWith(RouterConstant.ROUTE_SCHEME) || url.startsWith(RouterConstant.ROUTE_SCHEME_NEW)) {
            RouterUtils.intentToDetail(url)
            return
        }
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra(WebActivity.STRING_URL, url)
        intent.putExtra(WebActivity.STRING_TITLE, title ?: "")
        context.startActivity(intent)
    }
}
