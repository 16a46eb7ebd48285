package com.cytetro.cytetro.router

import android.content.Context
import com.cytetro.cytetro.home.bean.Creator
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.UrlsUtils
import com.alibaba.android.arouter.launcher.ARouter

object RouterUtils {

    /**
     * route到activity，web和native使用同样的url方式
     */
    fun intentToUrlActivity(context: Context?, url: String?, extend: String? = "") {
        if (null == context)
            return
        // https also matches here. Every other value, including null, goes to intentToDetail,
        // which ignores it unless it carries a known scheme.
        if (null != url && url.startsWith("http")) {
            IntentUtils.intentToWebViewActivity(context, url)
        } else {
            intentToDetail(url, extend)
        }
    }

    /**
     * 直接通过路由器跳转
     */
    fun intentToDetail(url: String?, extend: String? = "") {
        if (null != url && (url.startsWith(RouterConstant.ROUTE_SCHEME)||url.startsWith(RouterConstant.ROUTE_SCHEME_NEW))) {
            val arrSplit = url.split("?").toTypedArray()
            val target: String = if (url.startsWith(RouterConstant.ROUTE_SCHEME)){
                arrSplit[0].replace("cytetro:/", "")
            }else{
                arrSplit[0].replace("galee:/", "")
            }
            val params: MutableMap<String, String> =
                LinkedHashMap()
            val arrSplitOfParams =
                UrlsUtils.urlSplit(url)
            for ((key, value) in arrSplitOfParams) {
                println(key)
                println(value)
                params[key] = value
            }
            val build = ARouter.getInstance().build(target)
            for ((key, value) in params) {
                build.withString(key, value)
                // Every parameter named work_id also adds an int extra from set to 2.
                if (key == "work_id"){
                    build.withInt("from", 2)
                }
            }
            // extend is sent as content_station only when it is non-empty, so the default empty
            // string adds nothing.
            if (!extend.isNullOrEmpty()){
                build.withString("content_station", extend)
            }
            build.navigation()
        }
    }

    /**
     * 新增跳转
     */
    fun intentWithParams(url:String) {
        UrlsUtils.urlSplit(url)

        ARouter.getInstance().build("/test/1")
            .withLong("key1", 666L)
            .withString("key3", "888")
            .withObject("key4", Creator("Jack", "Rose"))
            .navigation()
    }

}
