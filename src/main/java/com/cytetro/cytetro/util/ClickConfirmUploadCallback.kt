/*
 * Serves as the completion callback for one OSS put in a chain of uploads that runs one file at a
 * time. On success it records the uploaded file as a PicsEntity in
 * OssUploadUtils.picsJsonEntities. It then either starts the next file or, after the last one,
 * passes the collected list to clickConfirm. The index, width and height Ref.IntRef holders are
 * shared with whoever builds the callback, so when index advances here the caller and the next
 * upload both see it. A failure stops the chain through OssUploadUtils.uploadFailed.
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
import com.luck.picture.lib.entity.LocalMedia
import kotlin.jvm.internal.Ref

class ClickConfirmUploadCallback(
    val publishFileEntities: MutableList<PublishFileEntity>,
    val index: Ref.IntRef,
    val stsBeans: StsListBean,
    val width: Ref.IntRef,
    val height: Ref.IntRef,
    private val mediaSelectorFiles: MutableList<LocalMedia>,
    private val clickConfirm: (List<PicsEntity>) -> Unit,
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * Entries of publishFileEntities and stsBeans.list are paired by the same index, so both lists
     * must hold at least index.element + 1 items. Width and height are read when this runs, not
     * when the callback was built.
     */
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        LogUtils.d("PutObject", "UploadSuccess")
        LogUtils.d("ETag", result.eTag)
        LogUtils.d("RequestId", result.requestId)
        LogUtils.d("serverCallbackReturnBody", result.serverCallbackReturnBody)

        var picsEntity = PicsEntity(
            pic_type = publishFileEntities[index.element].pic_type,
            pic_url = stsBeans.list.get(index.element)
                .file_uri,
            width = width.element,
            height = height.element,
            finger_print = publishFileEntities.get(index.element).finger_print
        )

        OssUploadUtils.picsJsonEntities.add(
            picsEntity
        )

        val serverCallbackReturnJson: String? = result.serverCallbackReturnBody
        LogUtils.e("aaaaasReturnJson", serverCallbackReturnJson.toString())
        // With three STS entries, success at index 0 or 1 moves to 1 or 2 and uploads again.
        // Success at index 2 equals size - 1 and ends the chain.
        if (index.element < stsBeans.list.size - 1) {
            index.element += 1
            // The pic_type passed here is read after index has been advanced, so it belongs to the
            // next file, not the one just finished.
            OssUploadUtils.uploadFiles(
                stsBeans, mediaSelectorFiles, publishFileEntities,
                publishFileEntities[index.element].pic_type, index.element, clickConfirm
            )
            LogUtils.e("aaaaaaindex", "index ${index.element}")
        } else if (index.element == stsBeans.list.size - 1) {
            // The shared picsJsonEntities list itself is handed over, so it holds every entry this
            // chain appended along with whatever it held before.
            clickConfirm(OssUploadUtils.picsJsonEntities)
            LogUtils.e(
                "aaaaaa",
                "index ${index.element} stsBeans.list.size ${stsBeans.list.size}"
            )
        }
    }

    /**
     * The chain stops here and clickConfirm is never invoked for this batch; the failed listener
     * is told instead.
     */
    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?,
    ) {
        // 请求异常
        LogUtils.e("ErrorCode111", "clientExcepion")
        // Either exception may be null; the stack trace and the service fields are each logged
        // only when present.
        clientExcepion?.printStackTrace()

        LogUtils.e("ErrorCode111", "clientExcepion")
        if (serviceException != null) {
            LogUtils.e("ErrorCode", serviceException.errorCode)

            LogUtils.e("RequestId", serviceException.requestId)
            LogUtils.e("HostId", serviceException.hostId)
            LogUtils.e("RawMessage", serviceException.rawMessage)
        }
        OssUploadUtils.uploadFailed()
    }
}
