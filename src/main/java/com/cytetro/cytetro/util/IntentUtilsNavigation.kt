/*
 * Builds the agreement page address from the url type and a mode that follows the build type
 * ("testing" for debug, "stable" otherwise). It then opens the page in the app's web view with the
 * given title.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.cytetro.cytetro.BuildConfig

/**
 * 协议等 H5 页面：按服务端配置的 url_type 打开
 */
object IntentUtilsNavigation {

    fun intentToThirdPartWebView(context: Context, urlType: Int, pageTitle: String?) {
        val appMode = if (BuildConfig.DEBUG) "testing" else "stable"
        val url = String.format(
            "https://h5.appsite.example/app/h5v2/dist/index.html#/agreement?url_type=%d&app_mode=%s",
            urlType,
            appMode
        )
        IntentUtils.intentToWebViewActivity(context, url, pageTitle)
    }
}
