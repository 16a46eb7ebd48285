/*
 * Acts as the completion callback for each OSS put while a post's files upload one after another.
 * On success it records the file as a PicsEntity in the shared OssUploadUtils.picsJsonEntities.
 * Before the last STS entry, it advances the shared index and requests the next upload with the
 * same publishPostsResultEntity. At the last entry, it writes the collected entries as JSON into
 * that entity's pics and hands the entity to mCompletedCallbackListenerPost. A failure ends the
 * chain through uploadFailed.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import kotlin.jvm.internal.Ref

class PostUploadCallback(
    val publishFileEntities: MutableList<PublishFileEntity>,
    val index: Ref.IntRef,
    val stsBeans: StsListBean,
    val width: Ref.IntRef,
    val height: Ref.IntRef,
    private val mediaSelectorFiles: MutableList<LocalMedia>,
    val publishPostsResultEntity: PublishPostResultEntity,
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * Index, width and height are Ref.IntRef holders shared with the caller, so when index
     * advances here the caller sees it. Both publishFileEntities and stsBeans.list must have an
     * entry at the current index.
     */
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        LogUtils.d("PutObject", "UploadSuccess")
        LogUtils.d("ETag", result.eTag)
        LogUtils.d("RequestId", result.requestId)
        LogUtils.d("serverCallbackReturnBody", result.serverCallbackReturnBody)

        val picsEntity = PicsEntity(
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
        val serverCallbackReturnJson = result.serverCallbackReturnBody
        // With one STS entry, the first success is already at size - 1 and goes straight to
        // completion. With four entries, indexes 0 to 2 each start another upload.
        if (index.element < stsBeans.list.size - 1) {
            index.element += 1
            OssUploadUtils.uploadFiles(
                stsBeans, mediaSelectorFiles, publishFileEntities,
                publishPostsResultEntity, index.element
            )
            LogUtils.e("aaaaaa", "index ${index.element}")
        } else if (index.element == stsBeans.list.size - 1) {
            val gson = Gson()
            // An empty list is written as the literal "[]", the same text Gson produces for an
            // empty list, so pics holds a JSON array string in both branches.
            if (OssUploadUtils.picsJsonEntities.size == 0) {
                publishPostsResultEntity.pics = "[]"
            } else {
                publishPostsResultEntity.pics = gson.toJson(OssUploadUtils.picsJsonEntities)
            }

            // The listener is called once per chain, only after pics has been set.
            OssUploadUtils.mCompletedCallbackListenerPost(
                publishPostsResultEntity
            )
            LogUtils.e(
                "aaaaaa",
                "index ${index.element} stsBeans.list.size ${stsBeans.list.size}"
            )
            LogUtils.e("completed", "pics  ${publishPostsResultEntity.pics}")
        }
    }

    /**
     * Later files are not uploaded and mCompletedCallbackListenerPost is not called; the failed
     * listener is told instead.
     */
    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?,
    ) {
        // 请求异常
        clientExcepion?.printStackTrace()

        LogUtils.e("ErrorCode111", "clientExcepion")
        // With no service exception, each of these four lines still logs, writing the text null,
        // because toString is called on the null result of the safe call.
        LogUtils.e("ErrorCode", serviceException?.errorCode.toString())

        LogUtils.e("RequestId", serviceException?.requestId.toString())
        LogUtils.e("HostId", serviceException?.hostId.toString())
        LogUtils.e("RawMessage", serviceException?.rawMessage.toString())
        OssUploadUtils.uploadFailed()
    }
}
