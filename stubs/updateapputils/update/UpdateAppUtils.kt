// Replacement of UpdateAppUtils for this build: update() downloads the APK with OkHttp into the app's files at once (no prompt is shown), reports progress, checks its signature against the installed app's and opens the installer.
package update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import listener.Md5CheckResultListener
import listener.OnInitUiListener
import listener.UpdateDownloadListener
import model.UiConfig
import model.UpdateConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

object UpdateAppUtils {
    private lateinit var context: Context
    private var apkUrl = ""
    private var updateConfig = UpdateConfig()
    private var downloadListener: UpdateDownloadListener? = null
    private var md5CheckResultListener: Md5CheckResultListener? = null
    private val main = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getInstance() = this

    fun apkUrl(url: String) = apply { apkUrl = url }

    /** The title and content would be shown by the prompt, which this build doesn't have. */
    fun updateTitle(title: String) = this

    fun updateContent(content: String) = this

    fun updateConfig(config: UpdateConfig) = apply { updateConfig = config }

    /**
     * The settings passed here are dropped, unlike UpdateAppUtils, which builds its update dialog
     * from them.
     */
    fun uiConfig(config: UiConfig) = this

    /**
     * The listener is never kept or called, unlike UpdateAppUtils, which calls it with the custom
     * dialog's view so it can be filled in.
     */
    fun setOnInitUiListener(listener: OnInitUiListener?) = this

    fun setUpdateDownloadListener(listener: UpdateDownloadListener?) = apply { downloadListener = listener }

    fun setMd5CheckResultListener(listener: Md5CheckResultListener?) = apply { md5CheckResultListener = listener }

    fun update() {
        val url = apkUrl
        // Only isShowInstall is read from the config, so force and alwaysShowDownLoadDialog have
        // no effect here, since no dialog is shown.
        val config = updateConfig
        val apk = File(context.filesDir, "update.apk")
        downloadListener?.onStart()
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body ?: throw IllegalStateException("empty response")
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                    val total = body.contentLength()
                    body.byteStream().use { input ->
                        apk.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            var shown = -1
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                val progress = if (total > 0) (done * 100 / total).toInt() else 0
                                if (progress != shown) {
                                    shown = progress
                                    main.post { downloadListener?.onDownload(progress) }
                                }
                            }
                        }
                    }
                }
                main.post { finished(apk, config) }
            } catch (e: Exception) {
                main.post { downloadListener?.onError(e) }
            }
        }.start()
    }

    private fun finished(apk: File, config: UpdateConfig) {
        downloadListener?.onFinish()
        val signed = signatureMd5(context.packageManager.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNATURES)?.signatures)
        val installed = signatureMd5(context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures)
        val result = signed != null && signed == installed
        md5CheckResultListener?.onResult(result)
        if (result && config.isShowInstall) {
            // file:// is allowed: the app clears the VM policy that would refuse it
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun signatureMd5(signatures: Array<android.content.pm.Signature>?): String? {
        val first = signatures?.firstOrNull() ?: return null
        return MessageDigest.getInstance("MD5").digest(first.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
