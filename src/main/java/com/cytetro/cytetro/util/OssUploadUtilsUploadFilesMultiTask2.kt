/*
 * Handles the same one-at-a-time upload chain for PublishIdentityFilesEntity items, taking the pic
 * type from file_type. Each success appends a PicsEntity to the shared
 * OssUploadUtils.picsJsonEntities. Below the last position it advances the shared index and calls
 * the uploadFilesMulti overload that takes the index before the entity list. At the last position
 * it delivers the accumulated list to mDealResultSuccessListener. A failure logs whichever
 * exceptions are present and calls OssUploadUtils.uploadFailed.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishIdentityFilesEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import kotlin.jvm.internal.Ref

/**
 * The Ref.IntRef boxes are owned by the caller and mutated here, so the index advances for
 * everyone holding the same box.
 */
class OssUploadUtilsUploadFilesMultiTask2(
    private val publishFileEntities: List<PublishIdentityFilesEntity>,
    private val index: Ref.IntRef,
    private val stsBeans: StsListBean,
    private val width: Ref.IntRef,
    private val height: Ref.IntRef,
    private val mediaSelectorFiles: List<LocalMedia>
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        LogUtils.d("PutObject", "UploadSuccess")
        LogUtils.d("ETag", result.eTag)
        LogUtils.d("RequestId", result.requestId)
        LogUtils.d("serverCallbackReturnBody", result.serverCallbackReturnBody)
        // Position i is used in publishFileEntities and in stsBeans.list, so both must have at
        // least i + 1 entries.
        val i = index.element
        val picsEntity = PicsEntity(
            publishFileEntities[i].file_type,
            stsBeans.list[i].file_uri,
            width.element,
            height.element,
            publishFileEntities[i].finger_print
        )
        OssUploadUtils.picsJsonEntities.add(picsEntity)
        val reBody = result.serverCallbackReturnBody
        if (index.element < stsBeans.list.size - 1) {
            // The index is incremented first, so uploadFilesMulti receives the next position, and
            // the log line after it shows the advanced value.
            index.element++
            OssUploadUtils.uploadFilesMulti(
                stsBeans, mediaSelectorFiles, index.element, publishFileEntities
            )
            LogUtils.e("aaaaaa", "index ${index.element}")
        } else if (index.element == stsBeans.list.size - 1) {
            Gson()
            // The listener gets the shared list itself, with entries from every success so far in
            // upload order.
            OssUploadUtils.mDealResultSuccessListener?.invoke(OssUploadUtils.picsJsonEntities)
            LogUtils.e(
                "aaaaaa",
                "index ${index.element} stsBeans.list.size ${stsBeans.list.size}"
            )
        }
    }

    /**
     * The chain stops here. Nothing is retried and the collected entities are never delivered;
     * the failed listener is told instead.
     */
    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?
    ) {
        // 请求异常。
        if (clientExcepion != null) {
            // Each exception argument is nullable and is logged only when present; the failure
            // call below runs either way.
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
        OssUploadUtils.uploadFailed()
    }

}
