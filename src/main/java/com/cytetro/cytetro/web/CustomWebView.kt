/*
 * A WebView subclass that passes page progress, title and file-chooser events to optional Kotlin
 * callbacks and gives JavaScript a set of native handlers. Every constructor installs the same
 * WebChromeClient, which reads the listener fields each time an event arrives, so the host can
 * assign listeners at any point after construction. loadUrl starts the load and then, for URLs on
 * the bridge host or for any URL in debug builds, registers the handlers through registerHandler:
 * toast, env, actionNode, alert, faceVerify and fetch. The fetch handler sends the HTTP request on
 * an IO coroutine and answers the page on the main thread with the parsed JSON body or an error
 * object.
 */
package com.cytetro.cytetro.web

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.cytetro.cytetro.event.MsgSetPwdEvent
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.util.AppUtils
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.util.Utils
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CustomWebView: com.cytetro.cytetro.web.WVJBWebView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The listener fields are read when each callback runs, not captured here. A listener set
        // after the view is built therefore still receives events. This client is duplicated in
        // every constructor, so a change must be made in all four.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mLoadProgressListener?.let { it(newProgress) }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                mLoadTitleListener?.let { listener -> listener(title) }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                mShowFileListener?.let { it(filePathCallback, fileChooserParams) }
                // Returning true tells WebView that the app handles the chooser. mShowFileListener
                // then owns filePathCallback and must deliver the chosen Uris, or null, to it.
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                // The request is granted for exactly the resources it lists, for example camera or
                // microphone capture, with nothing filtered out.
                request?.let { it.grant(it.resources) }
            }
        }
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // The handlers are registered after super.loadUrl has started the load. The DEBUG flag
        // bypasses the host check entirely.
        if (checkBridgeUrl(url) || com.cytetro.cytetro.BuildConfig.DEBUG) {
            // 注册交互方法
            initBridge()
        }
    }

    // A null url or one on the bridge host gets the JS bridge
    fun checkBridgeUrl(url: String?): Boolean {
        return url?.let {
            val host = Uri.parse(it).host ?: return@let false
            host.equals("portal.example", ignoreCase = true) ||
                host.endsWith(".portal.example", ignoreCase = true)
        } ?: true
    }

    private fun initBridge() {
        // toast handler
        this.registerHandler("toast") { data, _ ->
            ToastUtils.showToast(context, data?.optString("msg"))
        }

        // env handler
        this.registerHandler("env") { _, response ->
            val obj = JSONObject()
            // The page receives the stored user id, the app version name, the fixed os string, and
            // the status bar height after px2dip conversion.
            obj.put("userID", MMKVUtil.getUserId())
            obj.put("appVersion", AppUtils.getVerName(context))
            obj.put("os", "android")
            obj.put("statusBarHeight", DisplayManagerUtil.px2dip(context, Utils.getStatusBarHeight()))
            // response is nullable; when it is null, the object is built but never sent.
            response?.onResult(obj)
        }

        // actionNode ，上报 Event 事件 handler
        this.registerHandler("actionNode") { data, _ ->
            StatisticManager.onEvent(key = data?.optString("key") ?: "",
                logType = data?.optString("log_type") ?: "",
                eventType = data?.optString("event_type") ?: "",
                contentType = data?.optString("content_type") ?: "",
                contentID = data?.optString("content_id") ?: "",
                pageName = data?.optString("page_name") ?: "")
        }

        // alert handler
        this.registerHandler("alert") { data, response ->
            DialogUtil.showDialog(context,
                data?.optString("title") ?: "",
                data?.optString("message") ?: "",
                data?.optString("confirmButtonTitle") ?: "",
                data?.optString("cancelButtonTitle") ?: "",
                cancelable = true) {
                // The dialog's result value is forwarded unchanged as the page's reply to its
                // alert call.
                response?.onResult(it)
            }
        }

        // faceVerify 人脸识别认证回调
        this.registerHandler("faceVerify") { data, _ ->
            val isFaceVerifySuccess = data?.optBoolean("isFaceVerifySuccess") ?: false
            // optBoolean yields false when the key is missing or not a boolean. Only an explicit
            // true stores real_type 2 and posts MsgSetPwdEvent(true, true); other reports change
            // nothing.
            if (isFaceVerifySuccess) {
                MMKVUtil.encode("real_type", 2)
                EventBus.getDefault().post(MsgSetPwdEvent(true, true))
            }
        }

        // fetch handler
        this.registerHandler("fetch") { data, response ->
            CoroutineScope(Dispatchers.IO).launch {
                // Parsing, the network call and reading the body all run inside runCatching. Any
                // exception along that path becomes the error reply built in onFailure instead of
                // ending the coroutine.
                runCatching<Unit> {
                    val path = data.optString("path")
                    val paramsObj = data.optJSONObject("params")
                    val params = paramsObj?.toString()
                    // params is read as a JSON object and re-serialized to a string, then Gson
                    // maps it to HashMap<String, String>. For example, {"page":"1","size":"20"}
                    // becomes the map page=1, size=20. A missing or non-object params yields an
                    // empty map.
                    val mapParams: MutableMap<String, String> = if (params.isNullOrEmpty()) {
                        mutableMapOf<String, String>()
                    } else {
                        val type: Type = object : TypeToken<HashMap<String, String>>() {}.type
                        Gson().fromJson<HashMap<String, String>>(params, type)
                    }
                    val headersObj = data.optJSONObject("headers")
                    val headers = headersObj?.toString()
                    // Headers follow the same path as params, so a missing headers object sends no
                    // extra headers.
                    val mapHeaders: MutableMap<String, String> = if (headers.isNullOrEmpty()) {
                        mutableMapOf<String, String>()
                    } else {
                        val type: Type = object : TypeToken<HashMap<String, String>>() {}.type
                        Gson().fromJson<HashMap<String, String>>(headers, type)
                    }
                    val method = data.optString("method")
                    // The comparison is case-sensitive and only "get" and "post" are handled. Any
                    // other value, such as "GET", sends no request and no reply.
                    if (method == "get") {
                        val ret = RetrofitManager.getService().webGetRequest(path, mapParams, mapHeaders)
                        // The reply is delivered on Main. A null body sends nothing, and a body
                        // that is not a JSON object makes JSONObject throw, which leads to
                        // onFailure.
                        withContext(Dispatchers.Main) {
                            val content = ret.body()?.string()
                            content?.let { response.onResult(JSONObject(it)) }
                        }
                    } else if (method == "post") {
                        val ret = RetrofitManager.getService().webPostRequest(path, mapParams, mapHeaders)
                        withContext(Dispatchers.Main) {
                            val content = ret.body()?.string()
                            content?.let { response.onResult(JSONObject(it)) }
                        }
                    }
                }.onFailure { response.onResult(JSONObject().apply {
                    // The error reply carries code as the string "-123456". msg holds the
                    // exception message; when that message is null, org.json's put drops the msg
                    // key.
                    put("code", "-123456")
                    put("msg", it.message)
                })
                }
            }
        }
    }

    /**
     * A null listener means the event is ignored. Progress values are WebView's 0 to 100 load
     * percentage.
     */
    var mLoadProgressListener: ((progress: Int) -> Unit)? = null
    var mLoadTitleListener: ((title: String) -> Unit)? = null
    /**
     * This listener receives the raw callback and chooser parameters and is responsible for
     * completing the callback.
     */
    var mShowFileListener: ((filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) -> Unit)? = null
    /**
     * This is the code-only constructor; it installs the same chrome client as the other
     * constructors.
     */
    constructor(context: Context) : super(context) {
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mLoadProgressListener?.let { it(newProgress) }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                mLoadTitleListener?.let { listener -> listener(title) }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                mShowFileListener?.let { it(filePathCallback, fileChooserParams) }
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                request?.let { it.grant(it.resources) }
            }
        }
    }

    /**
     * This is the style-attribute constructor; it installs the same chrome client.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mLoadProgressListener?.let { it(newProgress) }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                mLoadTitleListener?.let { listener -> listener(title) }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                mShowFileListener?.let { it(filePathCallback, fileChooserParams) }
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                request?.let { it.grant(it.resources) }
            }
        }
    }

    /**
     * This is the four-argument constructor with a style resource; it installs the same chrome
     * client.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mLoadProgressListener?.let { it(newProgress) }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                mLoadTitleListener?.let { listener -> listener(title) }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                mShowFileListener?.let { it(filePathCallback, fileChooserParams) }
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                request?.let { it.grant(it.resources) }
            }
        }
    }
}
