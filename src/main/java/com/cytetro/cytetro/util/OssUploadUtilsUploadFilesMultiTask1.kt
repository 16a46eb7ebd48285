/*
 * Handles the end of one upload in a chain that sends files one at a time. On success it adds a
 * PicsEntity for the current position to the shared OssUploadUtils.picsJsonEntities list. It then
 * either advances the shared index and asks OssUploadUtils.uploadFilesMulti for the next file, or,
 * at the last position, hands the whole list to the success listener. On failure it logs the
 * exceptions and calls OssUploadUtils.uploadFailed.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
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
 * index, width and height are mutable boxes shared with the caller, so each is read when the
 * callback runs, not when this object is built. publishFileEntities and stsBeans.list must line up
 * by position.
 */
class OssUploadUtilsUploadFilesMultiTask1(
    private val publishFileEntities: List<PublishFileEntity>,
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
        // The entry is built from position i in both lists, so i must be a valid index into each
        // of them or the lookup throws.
        val i = index.element
        val picsEntity = PicsEntity(
            publishFileEntities[i].pic_type,
            stsBeans.list[i].file_uri,
            width.element,
            height.element,
            publishFileEntities[i].finger_print
        )
        OssUploadUtils.picsJsonEntities.add(picsEntity)
        val reBody = result.serverCallbackReturnBody
        // Worked case with three STS entries: success at index 0 or 1 moves the index to 1 or 2
        // and starts the next upload. Success at index 2 equals size - 1 and ends the chain.
        if (index.element < stsBeans.list.size - 1) {
            index.element++
            OssUploadUtils.uploadFilesMulti(
                stsBeans, mediaSelectorFiles, publishFileEntities, index.element
            )
            LogUtils.e("aaaaaa", "index ${index.element}")
        } else if (index.element == stsBeans.list.size - 1) {
            Gson()
            // This is a safe call, so if no success listener is set, the collected list stays in
            // OssUploadUtils and no one is told.
            OssUploadUtils.mDealResultSuccessListener?.invoke(OssUploadUtils.picsJsonEntities)
            LogUtils.e("aaaaaa", "index ${index.element} stsBeans.list.size ${stsBeans.list.size}")
        }
    }

    /**
     * The index stays where it is, no further upload starts, and the success listener is not
     * called; the failed listener is told instead.
     */
    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?
    ) {
        // 请求异常。
        clientExcepion?.printStackTrace()
        LogUtils.e("ErrorCode111", "clientExcepion")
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
