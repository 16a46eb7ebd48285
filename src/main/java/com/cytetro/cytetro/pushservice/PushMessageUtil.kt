/*
 * Parses a pushed JSON string and acts on its "type". A "normal" message posts a message-pull
 * event and, when the app is in the background, also shows a system notification. A "cmd" message
 * can force the current user to log out. Any other type is ignored.
 */
package com.cytetro.cytetro.pushservice

import android.util.Log
import com.cytetro.cytetro.app.AppManager
import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.event.MsgPullEvent
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NotificationUtil
import com.cytetro.cytetro.util.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 获取推送的消息的工具类
 *
 */
object PushMessageUtil {
    /**
     * 解析消息
     */
    fun parseMessage(data: String) {
        // Malformed JSON or any failure while handling is logged.
        try {
            val jsonObject = JSONObject(data)
            val type = jsonObject.optString("type")

            if ("normal" == type) {
                dealNormalMessage(jsonObject.optJSONObject("content")?.toString())
            } else if ("cmd" == type) {
                dealCommandMessage(jsonObject.optJSONObject("content"))
            }
        } catch (th: Exception) {
            Log.e("PushMessageUtil", "Failed to handle push message", th)
        }
    }

    /**
     * 普通消息
     */
    private fun dealNormalMessage(data: String?) {
        //接收到消息 发送拉取消息事件
        EventBus.getDefault().post(MsgPullEvent())

        //非APP前台时消息推送
        if (data.isNullOrEmpty()) {
            // An empty or missing content still posts the pull event above; only the notification
            // is skipped.
            return
        }

        if (!AppManager.getInstance().isAppOnForeground){
            NotificationUtil.notification(BaseApplication.context, data)
            return
        }
    }

    /**
     * 命令类型消息
     */
    private fun dealCommandMessage(data: JSONObject?) {
        if (data == null) {
            return
        }

        var contentJson: JSONObject? = null
        val type = data.optString("type")
        // Commands nest a second content object, for example
        // {"type":"force_logout","content":{"user_id":...}}.
        contentJson = data.optJSONObject("content")
        // Logout only happens when the pushed user id equals the stored one, so a command for
        // another account does nothing.
        if ("force_logout" == type
                && MMKVUtil.getUserId() == contentJson?.optString("user_id")) {//强制下线
            LoginUtils.logOutJumpMain(BaseApplication.context)
            // The toast is optional, and logout has already run when it is skipped.
            if (contentJson?.optString("toast_text").isNullOrEmpty()){
                return
            }
            ToastUtils.showToast(BaseApplication.context, contentJson?.optString("toast_text")!!)
        }
    }
}
