/*
 * Hosts a web page in a WebView with a title bar and a progress bar, and answers the page's
 * file-upload requests. initView reads the url, title and hide_navigation extras, loads the url,
 * and installs listeners that feed the title and progress into the views. A file request stores
 * the page's callback, then either opens a chooser at once or first asks for storage read
 * permission. Either the activity result or the permission callbacks later answer that stored
 * callback.
 */
package com.cytetro.cytetro.web

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts

import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.router.RouterUtils
import com.cytetro.cytetro.util.Utils

import pub.devrel.easypermissions.EasyPermissions

/**
 * H5页面的容器Activity
 */
class WebActivity : BaseActivity(){


    private val REQUEST_WEB_OPEN_FILE: Int = 10000
    private var tvTitle: TextView? = null
    private var img_close : ImageView? = null
    private var webView: CustomWebView? = null
    private var progressBar : ProgressBar? = null
    private var titleBar : View? = null
    /**
     * Pending answer for the page's file request. It is held across the permission prompt and the
     * chooser so that whichever step finishes last can reply.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams : WebChromeClient.FileChooserParams? = null

    companion object{
        private const val TAG  = "WebViewActivity"
        const val STRING_URL   = "url"//传入h5的url 或 html标签
        const val STRING_TITLE = "title"//h5的标题
        const val HIDE_NAVIGATION = "hide_navigation"//是否隐藏顶部标题栏 , 传1 隐藏
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.setStatusBarTransparent(this)
        //将状态栏文字设置为黑色
        Utils.MIUISetStatusBarLightMode(window,true)
        Utils.setStatusBarColorBlack(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initData() {
    }

    override fun initView() {
        var url = intent.getStringExtra(STRING_URL) ?: ""
        var title = intent.getStringExtra(STRING_TITLE) ?: ""
        val hideNavigation = intent.getStringExtra(HIDE_NAVIGATION) ?: ""

        titleBar = findViewById(R.id.title_bar)
        tvTitle = findViewById(R.id.tv_title)
        webView = findViewById(R.id.web_view)
        img_close = findViewById(R.id.img_close)
        progressBar = findViewById(R.id.progressBar)

        // Only the exact string "1" hides the title bar; "true" or a missing extra leaves it
        // shown.
        if (hideNavigation == "1")
            titleBar?.visibility = View.GONE

        img_close?.setOnClickListener { finish() }
        tvTitle?.text = title
        webView?.loadUrl(url)

        webView?.mLoadTitleListener = {
            tvTitle?.text = it
        }

        // At 100 the bar is hidden; any other value, such as 40, shows the bar at that progress.
        webView?.mLoadProgressListener = { it ->
            if (it == 100){
                progressBar?.visibility = View.GONE
            }else{
                progressBar?.visibility = View.VISIBLE
                progressBar?.progress = it
            }
        }

        // Both arguments are kept in fields because the chooser may only open later, after the
        // permission callback arrives.
        webView?.mShowFileListener = { filePathCallback, fileChooserParams ->
            this.filePathCallback = filePathCallback
            this.fileChooserParams = fileChooserParams

            if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                intentToFile()
            } else {
                showPermissionDialog(getString(R.string.permission_read_file))
                // The outcome comes back through onPermissionsGranted or onPermissionsDenied with
                // REQUEST_WEB_OPEN_FILE.
                EasyPermissions.requestPermissions(
                    this,
                    "此功能需要申请读取内存权限，否则无法正常使用，是否打开设置",
                    REQUEST_WEB_OPEN_FILE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }

        }

        // The bridge handlers are registered for URLs that checkBridgeUrl accepts, and in any
        // debug build even when it rejects the URL.
        if (webView?.checkBridgeUrl(url) == true || BuildConfig.DEBUG){
            initBridge()
        }
    }

    private var resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ activityResult ->
            val resultCode = activityResult.resultCode
            val intent = activityResult.data
            val resultUri = intent?.data
            // A cancelled chooser, or one that returns no Uri, answers with null so the page's
            // request is still closed out.
            if (resultCode == RESULT_OK && resultUri != null){
                filePathCallback?.onReceiveValue(arrayOf(resultUri))
            }else{
                filePathCallback?.onReceiveValue(null)
            }
        }

    /**
     * Builds the chooser intent from the page's own parameters and limits it to openable content;
     * the reply arrives through resultLauncher.
     */
    private fun intentToFile(){
        val intent = fileChooserParams?.createIntent()
        intent?.addCategory(Intent.CATEGORY_OPENABLE)
        resultLauncher.launch(intent)
    }

    private fun initBridge(){
        webView?.apply {
            registerHandler("pageClose"){data, function ->
                this@WebActivity.finish()
            }

            // Opens data.url through RouterUtils, then closes this page only if closePage is true;
            // a missing or false flag keeps it open.
            registerHandler("pageOpen"){data, function ->
                RouterUtils.intentToUrlActivity(this@WebActivity, data?.optString("url"))
                if (data?.optBoolean("closePage") == true){
                    this@WebActivity.finish()
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == REQUEST_WEB_OPEN_FILE){
            intentToFile()
        }
    }

    /**
     * A denial answers the page with null instead of leaving its file request unanswered.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        if (requestCode == REQUEST_WEB_OPEN_FILE)
            filePathCallback?.onReceiveValue(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back steps through the page's history first, and only falls through to the default
        // handling when there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView?.canGoBack() == true){//网页可后退时拦截返回键
            webView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun start() {

    }

}
