/*
 * Chains OSS uploads for a group publish, one file at a time. Each successful put appends a
 * PicsEntity for the current file to the shared OssUploadUtils.picsJsonEntities. When that file's
 * pic_type is 1, it also copies the file's finger_print onto publishGroupResultEntity. Until the
 * last STS entry it advances the shared index and asks OssUploadUtils.uploadFiles for the next
 * file with the same result entity. After the last entry it serialises the collected entries with
 * Gson into the entity's pics field and passes the entity to mCompletedCallbackListenerGroup. Any
 * failure ends the chain via uploadFailed.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import kotlin.jvm.internal.Ref

class GroupUploadCallback(
    val publishFileEntities: MutableList<PublishFileEntity>,
    val index: Ref.IntRef,
    val stsBeans: StsListBean,
    val width: Ref.IntRef,
    val height: Ref.IntRef,
    val publishGroupResultEntity: PublishGroupResultEntity,
    private val mediaSelectorFiles: MutableList<LocalMedia>,
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * Reads publishFileEntities and stsBeans.list at the same index, so the two lists must line up
     * position by position. Width and height come from the shared holders as they stand when this
     * runs.
     */
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        LogUtils.d("PutObject", "UploadSuccess")
        LogUtils.d("ETag", result.eTag)
        LogUtils.d("RequestId", result.requestId)
        LogUtils.d("serverkReturnBody", result.serverCallbackReturnBody)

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
        // Only pic_type 1 entries set the group's finger_print. If several files have that type,
        // the last one uploaded wins; if none does, the field keeps whatever value it had before.
        if (publishFileEntities.get(index.element).pic_type == 1) {
            publishGroupResultEntity.finger_print = publishFileEntities.get(index.element).finger_print

        }

        var serverCallbackReturnJson = result.serverCallbackReturnBody
        LogUtils.e("serverCallbackReturnBody", serverCallbackReturnJson)



        // For a list of two, success at index 0 advances to 1 and uploads again. Success at index
        // 1 is the last and triggers completion.
        if (index.element < stsBeans.list.size - 1) {
            index.element += 1
            OssUploadUtils.uploadFiles( stsBeans, mediaSelectorFiles, publishFileEntities, publishGroupResultEntity, index.element)
            LogUtils.e("aaaaaa", "index ${index.element}")

        } else if (index.element == stsBeans.list.size - 1) {

            val gson = Gson()
            // pics becomes a JSON string of every entry in picsJsonEntities. Because that list is
            // shared state, it also includes entries added before this chain if the list was not
            // emptied first.
            publishGroupResultEntity.pics = gson.toJson(OssUploadUtils.picsJsonEntities)

            // Completion is reported only from here, after pics is set, so the listener sees the
            // final JSON.
            OssUploadUtils.mCompletedCallbackListenerGroup(
                publishGroupResultEntity
            )

            LogUtils.e(
                "aaaaaa",
                "index ${index.element} stsBeans.list.size ${stsBeans.list.size}"
            )
        }
    }

    /**
     * No next upload starts and mCompletedCallbackListenerGroup is not called; the failed
     * listener is told instead.
     */
    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?,
    ) {
        // 请求异常
        LogUtils.e("ErrorCode123", "clientExcepion")

        clientExcepion?.printStackTrace()
        LogUtils.e("ErrorCode111", "clientExcepion")
        // The service exception fields are logged only when one is present; a client-side failure
        // alone logs just its stack trace above.
        if (serviceException != null) {
            LogUtils.e("ErrorCode", serviceException.errorCode)

            LogUtils.e("RequestId", serviceException.requestId)
            LogUtils.e("HostId", serviceException.hostId)
            LogUtils.e("RawMessage", serviceException.rawMessage)
        }
        OssUploadUtils.uploadFailed()
    }

}
