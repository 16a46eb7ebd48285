/*
 * Sets up the app once per process start and publishes the application context through the
 * companion object. Only the main process gets past the early return; any other process just
 * stores the context. The order of setup matters. The context is set first, because SDKUtil reads
 * it. MMKV is initialized before the stored agreement flag is read. Full SDK setup in SDKUtil.init
 * runs only when that flag is true, and only the Umeng pre-init runs otherwise. The rest installs
 * app-wide defaults: log formatting, routing, the debug panel, refresh headers and footers, and
 * the load-more view.
 */
package com.cytetro.cytetro.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.StrictMode
import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.AdapterLoadMoreView
import com.cytetro.cytetro.net.DoKitHttpChangeKit
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.refresh.RefreshFooter
import com.cytetro.cytetro.widget.refresh.RefreshMaterialHeader
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.didichuxing.doraemonkit.DoKit
import com.igexin.sdk.PushManager
import com.kongzue.dialogx.DialogX
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import kotlin.properties.Delegates

class BaseApplication : Application() {

    companion object {
        private const val TAG = "MyApplication"
        /**
         * Java callers see this getter as context(), which avoids a clash with the explicit
         * getContext() below. With Delegates.notNull, any read before onCreate assigns it throws
         * IllegalStateException.
         */
        @get:JvmName("context")
        var context: Context by Delegates.notNull()
            private set

        fun getContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()
        // This is assigned before the process check, so secondary processes also get a usable
        // context before they return.
        context = applicationContext
        // 判断当前进程是否为主进程, 不是则不初始化
        if (!isMainProcess(context)) {
            return
        }
        // The Logger adapter is registered before the other SDKs are started.
        initConfig()
        // 初始化尺寸工具类
        DisplayManagerUtil.init(this)
        // AppManager初始化
        AppManager.getInstance().init(this)
        // 初始化 DialogX 对话框组件
        DialogX.init(this)
        // 初始化 mmkv
        MMKV.initialize(this)
        if (LogUtils.isDebug()) {
            // In debug builds, push SDK debug messages are sent to LogUtils.e under the tag
            // PUSH_LOG.
            PushManager.getInstance().setDebugLogger(this) { msg: String -> LogUtils.e("PUSH_LOG",msg) }
        }
        // Both switches are set before ARouter.init below, which is the order ARouter needs for
        // them to take effect.
        if (LogUtils.isDebug()) {
            // 打印日志
            ARouter.openLog()
            // 开启调试模式
            ARouter.openDebug()
        }
        ARouter.init(this)
        // Umeng logging follows the build type. The pre-init after this calls
        // SDKUtil.getAppChannel, which reads the companion context assigned at the top of
        // onCreate.
        UMConfigure.setLogEnabled(BuildConfig.DEBUG)
        // 预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", SDKUtil.getAppChannel())
        // 已经同意过隐私政策
        if (MMKVUtil.mmkv2.decodeBool("isAgreeFirstProtocol")) {
            // When the flag is false or missing, none of SDKUtil's setup runs in this launch, and
            // slsClient stays null.
            SDKUtil.init()
        }
        // 初始化Do Kit 调试悬浮窗
        DoKit.Builder(this)
            // 基于H5的 app 内部 web 页面打开方案
            .webDoorCallback { context1: Context?, url: String? ->
                IntentUtils.intentToWebViewActivity(
                    context1!!, url!!
                )
            }
            // 所有平台通用产品id
            .productId("需要使用平台功能的话，需要到dokit.cn平台申请id")
            .customKits(listOf(DoKitHttpChangeKit()))
            // 关闭自动上传
            .disableUpload()
            .build()
        // 设置刷新尾部、刷新头部
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            RefreshFooter(context)
        }
        // These creators are static defaults, so each SmartRefreshLayout built afterwards gets
        // RefreshFooter and a RefreshMaterialHeader colored purple_500.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            RefreshMaterialHeader(context).setColorSchemeResources(R.color.purple_500)
        }
        // 自定义 RecycleView , LoadMoreView 样式
        LoadMoreModuleConfig.defLoadMoreView = AdapterLoadMoreView()
        // 设置空的 VmPolicy
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        if (Build.VERSION.SDK_INT > 23) {
            builder.detectFileUriExposure()
        }
    }

    /**
     * 判断是否是主进程
     */
    private fun isMainProcess(context: Context): Boolean {
        // The method looks for a running process whose pid is this process and whose name equals
        // the package name, which is the main process's default name. Processes named like
        // package:suffix fail the match.
        val pid = Process.myPid()
        val packageName = context.packageName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfoList =
            activityManager.runningAppProcesses
        // If runningAppProcesses is null, the result is false, and onCreate skips all setup.
        if (processInfoList != null) {
            for (processInfo in processInfoList) {
                if (processInfo.pid == pid && packageName == processInfo.processName) {
                    return true
                }
            }
        }
        return false
    }

    private fun setupLeakCanary(): RefWatcher {
        // Inside LeakCanary's own analyzer process, this returns a disabled watcher instead of
        // installing LeakCanary again.
        return if (LeakCanary.isInAnalyzerProcess(this)) {
            RefWatcher.DISABLED
        } else LeakCanary.install(this)
    }

    private fun initConfig() {
        // Thread info and stack lines are hidden, since methodCount is 0, and every entry is
        // tagged aha_verse.
        val formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag("aha_verse")
            .build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Priority and tag are ignored: everything is logged in debug builds and nothing in
            // release.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return BuildConfig.DEBUG
            }
        })
    }

}
