/*
 * Handles the end of a single upload tied to one StsBean. On success it logs the result fields and
 * passes the bean's file_uri to OssUploadUtils.mUploadedCallbackListener. On failure it only logs
 * the client and service exception details.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.publish.bean.StsBean
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

class OssUploadUtilsUploadHeadTask1(
    private val stsBean: StsBean
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        LogUtils.d("PutObject", "UploadSuccess")
        LogUtils.d("ETag", result.eTag)
        LogUtils.d("RequestId", result.requestId)
        LogUtils.d("serverCallbackReturnBody", result.serverCallbackReturnBody)
        val serverCallbackReturnJson = result.serverCallbackReturnBody
        LogUtils.e("servercallback", serverCallbackReturnJson)
        LogUtils.e(" stsBean.file_uri ", stsBean.file_uri)
        // The URI handed on comes from the StsBean given at construction, not from the upload
        // result, so the listener receives the same value whatever the server callback body holds.
        OssUploadUtils.mUploadedCallbackListener.invoke(stsBean.file_uri)
    }

    /**
     * Both exceptions may be null; each is logged only if present, and this branch calls no
     * listener.
     */
    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?
    ) {
        // 请求异常。
        if (clientExcepion != null) {
            clientExcepion.printStackTrace()
            LogUtils.e("ErrorCode111", "clientExcepion")
        }
        // 服务异常。
        if (serviceException != null) {
            LogUtils.e("ErrorCode", serviceException.errorCode)
            LogUtils.e("RequestId", serviceException.requestId)
            LogUtils.e("HostId", serviceException.hostId)
            LogUtils.e("RawMessage", serviceException.rawMessage)
        }
    }
}
