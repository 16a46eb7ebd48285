/*
 * Drives the upload of a work's files to OSS, one put at a time. Each success appends a PicsEntity
 * to the shared OssUploadUtils.picsJsonEntities. For a pic_type 1 file, it also copies the file's
 * finger_print and uploaded file_uri onto publishWorksResultEntity as finger_print and org_url.
 * Before the last STS entry it advances the shared index and calls OssUploadUtils.uploadFiles for
 * the next file. At the last entry it stores the entries as JSON in pics and hands the entity to
 * mCompletedCallbackListener. A failure ends the chain through uploadFailed.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import kotlin.jvm.internal.Ref

class WorksUploadCallback(
    val publishFileEntities: MutableList<PublishFileEntity>,
    val index: Ref.IntRef,
    val stsBeans: StsListBean,
    val width: Ref.IntRef,
    val height: Ref.IntRef,
    val publishWorksResultEntity: PublishWorksResultEntity,
    private val mediaSelectorFiles: MutableList<LocalMedia>,
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * Both publishFileEntities and stsBeans.list are indexed by the shared index.element, so they
     * must align entry for entry. Width and height are taken from their holders at call time.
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
        // org_url takes the same file_uri as the PicsEntity just built. With more than one
        // pic_type 1 file, both fields end up holding the values from the last one uploaded.
        if (publishFileEntities.get(index.element).pic_type == 1) {
            publishWorksResultEntity.finger_print = publishFileEntities.get(index.element).finger_print
            publishWorksResultEntity.org_url = stsBeans.list.get(index.element)
                .file_uri
        }

        var serverCallbackReturnJson = result.serverCallbackReturnBody
        LogUtils.e("serverCallbackReturnBody", serverCallbackReturnJson)



        // With three entries, successes at 0 and 1 advance to 1 and 2. The success at 2 matches
        // size - 1 and completes the chain.
        if (index.element < stsBeans.list.size - 1) {
            index.element += 1
            OssUploadUtils.uploadFiles( stsBeans, mediaSelectorFiles, publishFileEntities, publishWorksResultEntity, index.element)
            LogUtils.e("aaaaaa", "index ${index.element}")

        } else if (index.element == stsBeans.list.size - 1) {
            val gson = Gson()
            // Serialises the whole shared list, so the JSON reflects every entry appended to
            // picsJsonEntities, in the order they were appended.
            publishWorksResultEntity.pics = gson.toJson(OssUploadUtils.picsJsonEntities)
            // Called only after pics, and any finger_print and org_url, have been set.
            OssUploadUtils.mCompletedCallbackListener(
                publishWorksResultEntity
            )

            LogUtils.e(
                "aaaaaa",
                "index ${index.element} stsBeans.list.size ${stsBeans.list.size}"
            )
        }
    }

    /**
     * On failure the chain stops: no later file is uploaded and the completed listener is not
     * called; the failed listener is told instead.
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
        // Service exception details are logged only when one was supplied; a client failure alone
        // leaves just its stack trace.
        if (serviceException != null) {
            LogUtils.e("ErrorCode", serviceException.errorCode)

            LogUtils.e("RequestId", serviceException.requestId)
            LogUtils.e("HostId", serviceException.hostId)
            LogUtils.e("RawMessage", serviceException.rawMessage)
        }
        OssUploadUtils.uploadFailed()
    }

}
