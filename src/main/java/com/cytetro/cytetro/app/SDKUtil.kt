/*
 * Starts analytics, sharing, crash reporting, the notification channel, remote logging and
 * one-click login in a single init call. BaseApplication makes that call only when the stored
 * agreement flag is set. getAppChannel supplies the channel string shared by the Umeng pre-init,
 * Umeng init and Bugly. slsClient holds the log client that initSLSLog creates during init.
 */
package com.cytetro.cytetro.app

import android.os.Build
import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NotificationUtil
import com.cytetro.cytetro.util.ShareUtils
import com.cytetro.cytetro.util.oneclick.OneClickLoginUtils
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object SDKUtil {

    /**
     * This stays null until init runs initSLSLog, so it is null in any launch where init is not
     * called.
     */
    var slsClient: LogProducerClient? = null

    fun init() {
        /**
         * 第3个参数为应用分发渠道号
         */
        UMConfigure.init(
            BaseApplication.context,
            "YOUR_UMENG_APPKEY", getAppChannel(),
            UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        // With manual mode, page views are recorded only where code reports them explicitly, not
        // automatically per Activity.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        // 登录
        if(MMKVUtil.isLogin()){
            // Only a logged-in user is signed in, so analytics from this launch are attributed to
            // the stored user id.
            MobclickAgent.onProfileSignIn(MMKVUtil.getUserId())
        }

        // 初始化分享
        ShareUtils.initShareSdk(BaseApplication.context)

        // 初始化腾讯Bugly
        initBugly()

        // 创建通知渠道
        NotificationUtil.createChannel(BaseApplication.context)

        // 初始化阿里云日志
        initSLSLog()

        // 初始化一键登录
        OneClickLoginUtils.init(BaseApplication.context)
    }

    fun getAppChannel(): String {
        // The channel is read from the installed package by VasDolly. A null or empty result falls
        // back to "normal", so the returned string is never empty.
        var channel = ChannelReaderUtil.getChannel(BaseApplication.context)
        if (channel.isNullOrEmpty()) {
            channel = "normal"
        }
        return channel
    }

    private fun initBugly() {
        val strategy: CrashReport.UserStrategy = CrashReport.UserStrategy(BaseApplication.context)
        CrashReport.initCrashReport(
            BaseApplication.context,
            "YOUR_BUGLY_APPID",
            BuildConfig.DEBUG,
            strategy
        )
        // Crash reports carry the user id, the device model and the same channel string that Umeng
        // receives.
        CrashReport.setUserId(MMKVUtil.getUserId())
        // 设置用户设备
        CrashReport.setDeviceModel(BaseApplication.context, Build.MODEL)
        CrashReport.setAppChannel(BaseApplication.context, getAppChannel())
    }

    private fun initSLSLog() {
        val endpoint = "https://cn-beijing.log.aliyuncs.com"
        val project = "cytetro-client-logs"
        // Debug builds write to the test store, which keeps their logs apart from release logs.
        val logStore = if (BuildConfig.DEBUG) "log-business-test-store" else "log-business-store"
        val accessKeyId = "YOUR_ACCESS_KEY_ID"
        val accessKeySecret = "YOUR_ACCESS_KEY_SECRET"
        // The user_id tag is added to this config before the client is built, so logs sent through
        // slsClient carry the user id read at init time.
        val config = LogProducerConfig(endpoint, project, logStore, accessKeyId, accessKeySecret)
        // 可选，添加tag
        config.addTag("user_id", MMKVUtil.getUserId())
        slsClient = LogProducerClient(config)
    }
}
