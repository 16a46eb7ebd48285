/*
 * Decides whether to offer an app update from a config object and, if so, hands the download to an
 * update library. updateCheck first sends a HEAD request to the download link on an IO coroutine
 * and compares the returned ETag header with the configured MD5. The result comes back on the main
 * thread, and only a match opens the update dialog. updateApk sets the dialog text, the forced
 * mode and a custom layout, then stores the new version code in MMKV once a download finishes.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.view.View
import android.widget.Toast
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.net.HttpLoggingInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.Md5CheckResultListener
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import update.UpdateAppUtils
import java.io.IOException

object AppUpdateUtils {

    //@param showToast:是否显示校验失败的吐司
    fun updateCheck(
        context: Context,
        appConfigInfoBean: AppConfigInfoBean,
        showToast: Boolean = false
    ) {
        // Returns quietly when the link, title or description is missing, so updateApk can later
        // use non-null assertions on them; a missing md5 is not checked here.
        if (appConfigInfoBean.upgrade?.up_link == null || appConfigInfoBean.upgrade.title == null || appConfigInfoBean.upgrade.described == null) return
        val apkUrl = appConfigInfoBean.upgrade.up_link ?: ""
        val serverMD5 = appConfigInfoBean.upgrade.md5 ?: ""
        checkDownloadUrl(apkUrl, serverMD5) {
            if (it) {//校验成功
                updateApk(context, appConfigInfoBean)
            }else {
                if (showToast) {
                    ToastUtils.showToast(context, "校验失败")
                }
            }
        }
    }

    private fun checkDownloadUrl(apkUrl: String, serverMd5: String, checkCallBack: (Boolean) -> Unit) {
        // Each call starts its own IO coroutine and builds a fresh client with logging, so nothing
        // is shared between checks.
        CoroutineScope(Dispatchers.IO).launch {
            // 在本方法中创建OkHttpClient实例，并添加拦截器
            val client = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor(true))
                .build()
            val request = Request.Builder()
                .url(apkUrl)
                .head()
                .build()
            // A network failure reports false on the main thread and ends the coroutine, so no
            // header is read.
            val response = try {
                client.newCall(request).execute()
            } catch (e: IOException) {
                CoroutineScope(Dispatchers.Main).launch { checkCallBack(false) }
                return@launch
            }
            // Quotes are stripped so that an ETag of "AB12" compares equal to a server md5 of ab12
            // once both sides are lowercased.
            var apkMD5 = response.use { it.headers["ETag"] } ?: ""
            apkMD5 = apkMD5.replace("\"", "")
            CoroutineScope(Dispatchers.Main).launch {
                checkCallBack(apkMD5.lowercase() == serverMd5.lowercase())
            }
        }
    }

    fun updateApk(context: Context, appConfigInfoBean: AppConfigInfoBean) {
        UpdateAppUtils.init(context)
        // Any up_type other than "suggest", including a missing one, makes the update forced.
        val isforce = appConfigInfoBean.upgrade?.up_type.equals("suggest").not()
        UpdateAppUtils
            .getInstance()
            .apkUrl(appConfigInfoBean.upgrade!!.up_link!!)
            .updateTitle(appConfigInfoBean.upgrade.title.toString())
            .updateContent(appConfigInfoBean.upgrade.described.toString())
            .updateConfig(
                UpdateConfig(
                    alwaysShowDownLoadDialog = true,
                    force = isforce,
                    isShowInstall = true
                )
            )
            .uiConfig(UiConfig(
                uiType = "CUSTOM",
                customLayoutId = R.layout.view_update_dialog_custom
            ))
            .setOnInitUiListener(object : OnInitUiListener {
                override fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {
                    // 如果需要替换通知弹窗下载进度条颜色，需要在此处修改progressBar颜色
                }
            })
            .setUpdateDownloadListener(object : UpdateDownloadListener {
                /**
                 * 在下载开始时调用。
                 */
                override fun onStart() {

                }

                /**
                 * 在下载进度更新时调用。
                 * @param progress 下载的当前进度（百分比）
                 */
                override fun onDownload(progress: Int) {

                }

                /**
                 * 在下载成功完成时调用。
                 */
                override fun onFinish() {
                    // Saved only after a download finishes, and skipped when the config has no
                    // version code.
                    val versionCode = appConfigInfoBean.upgrade.version_code
                    if (versionCode != null) {
                        //版本号
                        MMKVUtil.encode("appVersionCode",versionCode.toInt())
                    }
                }

                /**
                 * 在下载发生错误时调用。
                 * @param e 发生的异常或错误
                 */
                override fun onError(e: Throwable) {

                }

            })
            .setMd5CheckResultListener(object : Md5CheckResultListener {
                override fun onResult(result: Boolean) {
                    LogUtils.e("Md5检验是否通过","Md5检验是否通过："+result)
                    // A failed check from the update library shows a toast; a passing one is only
                    // logged.
                    if (!result) {
                        Toast.makeText(context, "Md5检验不通过,无法安装", Toast.LENGTH_SHORT).show()
                    }
                }
            })
            .update()
    }
}
