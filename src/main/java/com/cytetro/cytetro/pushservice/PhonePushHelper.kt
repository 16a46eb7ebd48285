/*
 * Checks whether the app may show push notifications and opens a system settings screen where the
 * user can turn them on. The settings path asks DeviceUtil which screen to open and uses a cached
 * package name for the app-details URI. The permission check combines one notification channel's
 * importance with the app-wide notification switch.
 */
package com.cytetro.cytetro.pushservice

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.cytetro.cytetro.app.BaseApplication

/**
 * 手机推送工具类
 *
 */
object PhonePushHelper {


    /**
     * 手机推送是否开启
     *
     * @return true 开启
     */
    fun isPhonePushOpen(): Boolean {
        return (isNotificationChannelEnabled(BaseApplication.context, "1")
                && isNotificationChannelEnabled(BaseApplication.context, "1"))
    }

    /**
     * 去应用设置页
     */
    fun gotoApplicationDetailsSettings() {
        val intent = Intent()
        // The intent is started from the application context rather than an activity, and Android
        // only allows that with a new-task flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            val packageName = packageName
            // On Xiaomi devices from Android P upward, the general settings screen is opened
            // instead of the app-details screen.
            if (DeviceUtil.isMI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.action = "android.settings.SETTINGS"
            } else {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
            }
            BaseApplication.context.startActivity(intent)
        } catch (e: Exception) {
            // If the first start throws, the same intent is retried as the general settings
            // screen.
            intent.action = "android.settings.SETTINGS"
            BaseApplication.context.startActivity(intent)
        }
    }

    private var sPackageName: String? = null

    /**
     * 获取应用包名
     */
    private val packageName: String
        get() {
            if (sPackageName == null) {
                sPackageName = BaseApplication.context.packageName
                // Everything from the last colon is dropped, so "com.app:push" becomes "com.app".
                if (sPackageName != null && sPackageName!!.indexOf(":") >= 0) {
                    sPackageName =
                        sPackageName!!.substring(0, sPackageName!!.lastIndexOf(":"))
                }
                if (TextUtils.isEmpty(sPackageName)) {
                    sPackageName = "com.cytetro.cytetro"
                }
            }
            return sPackageName ?: ""
        }

    /**
     * 获取NotificationChannel是否开启
     *
     * @param context   context
     * @param channelId NotificationChannel的id
     * @return 是否开启
     */
    private fun isNotificationChannelEnabled(context: Context, channelId: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(channelId)) {
                return false
            }
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = notificationManager
                .getNotificationChannel(channelId) ?: return true
            notificationChannel.importance != NotificationManager.IMPORTANCE_NONE
                    && NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            // Before Android O there are no channels, so only the app-wide notification switch
            // decides.
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
}
