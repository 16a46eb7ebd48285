/*
 * Sends analytics records to two sinks: Umeng's MobclickAgent and the Aliyun SLS producer client
 * held by SDKUtil. onEvent fills a map with the event fields plus shared user, network and device
 * data. beginPage and endPage send matching start and end records for each page. currentPageName
 * is shared mutable state that addCommonData copies into every event unless onEvent's pageName
 * replaces it.
 */
package com.cytetro.cytetro.util.statistic

import android.content.Context

import com.cytetro.cytetro.app.AppManager
import com.cytetro.cytetro.app.SDKUtil
import com.cytetro.cytetro.util.AppUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NetworkUtil
import com.aliyun.sls.android.producer.Log
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import org.json.JSONObject

object StatisticManager {

    /**
     * When empty, no page_name is added by default; it is a plain var with no synchronisation.
     */
    var currentPageName = ""

    /**
     * 所有埋点事件
     *
     * @param key 事件Key
     * @param eventType 事件类型
     * @param elementText : 当前内容或点击按钮的名称
     * @param contentType : 文章／作品...
     * @param contentID : 元素ID
     * @param status : 操作结果
     * @param otherText: 如果是点击，标识目标uid
     * @param pageName 来源，非空时覆盖当前page name
     * @param map : key-value 追加的额外参数
     */
    fun onEvent(
        key: String,
        logType: String? = StatisticKey.LOG_TYPE_EVENT,
        eventType: String? = StatisticKey.EVENT_TYPE_CLICK,
        elementText: String? = "",
        contentType: String? = "",
        contentID: String? = "",
        status: String? = "",
        otherText: String? = "",
        pageName: String? = "",
        map: MutableMap<String, Any?>? = mutableMapOf<String, Any?>(),
    ) {
        // A map passed in by the caller is written into directly, so the caller's map is changed
        // too; null falls back to a new map.
        val map = map ?: mutableMapOf()
        // Without a current activity the event is dropped silently, before either sink is called.
        val context = AppManager.getInstance().currentActivity ?: return
        map["log_type"] = logType
        map["event_type"] = eventType
        map["element_text"] = elementText
        map["content_type"] = contentType
        map["content_id"] = contentID
        map["status"] = status
        map["other_text"] = otherText
        // Runs after the fixed fields and overwrites any caller key with the same name. It sets
        // page_name from currentPageName first, so the check below can replace it: with
        // currentPageName "Discover" and pageName "IP Page", the event logs "IP Page".
        addCommonData(context, map)
        // 是否进行动态填充
        if (!pageName.isNullOrEmpty()) {
            map["page_name"] = pageName
        }

        // 使用eventObject方法
        MobclickAgent.onEventObject(context, key, map)

        // 添加日志
        try {
            val log = Log()
            log.putContent("event_name", key)
            // The map goes through Gson into a JSONObject so SLS gets every field. A null
            // slsClient skips the send, and exceptions from building or adding the log are
            // ignored.
            log.putContent(JSONObject(Gson().toJson(map)))
            SDKUtil.slsClient?.addLog(log, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * Null or empty names are ignored, so no start is recorded without a name; the record carries
     * the page name and pageId.
     */
    fun beginPage(pageName: String?, pageId: Long) {
        if (pageName.isNullOrEmpty()) {
            return
        }
        MobclickAgent.onPageStart(pageName)
        // 跟踪页面浏览时长
        val log = Log()
        log.putContent("event_name", "begin_page_view")
        log.putContent("page_name", pageName)
        log.putContent("pageId", pageId);
        SDKUtil.slsClient?.addLog(log, 0)
    }

    /**
     * Counterpart of beginPage; MobclickAgent matches start and end records by the page name, so
     * both calls need the same non-empty name.
     */
    fun endPage(pageName: String?, pageId: Long) {
        if (pageName.isNullOrEmpty()) {
            return
        }
        MobclickAgent.onPageEnd(pageName)

        // 跟踪页面浏览时长
        val log = Log()
        log.putContent("event_name", "end_page_view")
        log.putContent("page_name", pageName)
        log.putContent("page_id", pageId)
        SDKUtil.slsClient?.addLog(log, 0)
    }

    private fun addCommonData(context: Context, map: MutableMap<String, Any?>) {
        if (currentPageName.isNotEmpty()) {
            map["page_name"] = currentPageName
        }
        map["user_id"] = MMKVUtil.getUserId()
        // Any state other than Wi-Fi, including no connection, is logged as 移动.
        map["network_type"] = if (NetworkUtil.isWifi(context)) "WIFI" else "移动"
        map["network_internet_ip"] = NetworkUtil.getLocalIpAddress()
        val deviceBrand = android.os.Build.BRAND
        map["device_brand"] = deviceBrand
        val deviceModel = android.os.Build.MODEL
        map["device_model"] = deviceModel
        val deviceOsVersion = android.os.Build.VERSION.RELEASE
        map["device_os_version"] = deviceOsVersion
        // Epoch milliseconds at the moment the event is built.
        map["client_timestamp"] = System.currentTimeMillis()
        map["client_version_code"] = AppUtils.getVerName(context)
    }
}
