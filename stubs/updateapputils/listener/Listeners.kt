// Replacement of UpdateAppUtils' callbacks for this build: prompt set-up, download progress and the signature check of the downloaded APK.
package listener

import android.view.View
import model.UiConfig
import model.UpdateConfig

interface OnInitUiListener {
    fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig)
}

interface UpdateDownloadListener {
    fun onStart()
    fun onDownload(progress: Int)
    fun onFinish()
    fun onError(e: Throwable)
}

interface Md5CheckResultListener {
    fun onResult(result: Boolean)
}
