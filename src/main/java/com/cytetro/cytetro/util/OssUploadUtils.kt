/*
 * Uploads images picked through LocalMedia to Alibaba Cloud OSS with temporary STS credentials,
 * one file after another, and passes the collected results to listeners. A chain starts at an
 * externalUploadFiles or externalUploadFilesMulti entry, which clears the shared picsJsonEntities
 * list. An uploadFiles or uploadFilesMulti overload then builds a client from the STS entry at
 * index, reads the image bounds, may attach a signed server callback and puts the object. Each
 * success appends a PicsEntity and calls the same overload with index + 1; at the last entry the
 * results go to the matching completion listener. Listeners and picsJsonEntities live in this
 * singleton, so the lateinit listeners must be set before a chain ends in them, and two chains
 * running together would append to the same list. Failures go to uploadFailed, and helper methods
 * compute MD5 fingerprints, local sizes and image dimensions.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.publish.bean.PicsEntity
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.PublishIdentityFilesEntity
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.bean.PublishSuccessEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.StsBean
import com.cytetro.cytetro.publish.bean.StsListBean
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileNotFoundException

object OssUploadUtils {
    /**
     * Holds the task of the latest put started by the works or group uploadFiles overloads. The
     * clickConfirm, post, multi and head paths never store their task here, so cancelTask can
     * reach only those two chains, and each new file overwrites the previous task.
     */
    private var currentOssAsyncTask: OSSAsyncTask<*>? = null
    /**
     * Receives (currentSize, totalSize) in bytes from every put's OSS progress callback. Each file
     * reports its own totals, so in a three-file chain the count starts again at zero for each
     * file. It is called directly from the SDK callback and is not posted to the main thread.
     */
    var mUploadSuccessListener: ((Long, Long) -> Unit)? = null
    /**
     * Receives picsJsonEntities when an uploadFilesMulti chain finishes its last entry. It is
     * nullable, so if it is unset the chain ends and nobody is told.
     */
    var mDealResultSuccessListener: ((List<PicsEntity>) -> Unit)? = null
    /**
     * Completion listener of the works chain. It is lateinit, so reaching the last entry before
     * setCompletedCallbackListener has run throws UninitializedPropertyAccessException.
     */
    lateinit var mCompletedCallbackListener: (PublishWorksResultEntity) -> Unit
    /**
     * Completion listener of the group chain, under the same lateinit rule; set it through
     * setCompletedCallbackListenerGroup before the chain ends.
     */
    lateinit var mCompletedCallbackListenerGroup: (PublishGroupResultEntity) -> Unit
    /**
     * Completion listener of the post chain; setCompletedCallbackListenerPost must run before the
     * last post upload succeeds.
     */
    lateinit var mCompletedCallbackListenerPost: (PublishPostResultEntity) -> Unit
    /**
     * Receives the object key (file_uri) after uploadHead succeeds. It is lateinit, so it must be
     * set before that callback fires.
     */
    lateinit var mUploadedCallbackListener: (String) -> Unit
    /**
     * Told on the main thread, through uploadFailed, when a file of a chain fails; the chain stops
     * there and its completion listener is not called.
     */
    var mUploadFailedListener: ((String) -> Unit)? = null

    /**
     * Collects one PicsEntity per processed entry, in index order, across the recursive calls of a
     * chain. The external entry points clear it; the uploadFiles and uploadFilesMulti overloads
     * never do, so calling them directly appends to the previous chain's results. The same list
     * object is handed to clickConfirm and mDealResultSuccessListener, so a later clear also
     * empties what those receivers hold.
     */
    var picsJsonEntities: MutableList<PicsEntity> = arrayListOf<PicsEntity>()

    /**
     * Stored as pic_type in PublishFileEntity. In this file only PIC_TYPE_WORK changes behaviour:
     * it keeps the plain file name in dealFilesEntity and copies the fingerprint into the works
     * and group result entities.
     */
    const val PIC_TYPE_WORK = 1
    const val PIC_TYPE_DYNAMIC = 2
    const val PIC_TYPE_HEAD = 3
    const val PIC_TYPE_OTHER = 4

    /**
     * Does nothing while currentOssAsyncTask is null, which is the case before any works or group
     * put has started.
     */
    fun cancelTask() { // 取消上传任务
        currentOssAsyncTask?.cancel()
    }
    /**
     * Appends one PublishFileEntity per selected media to files and returns that same list, so the
     * caller's list grows in place. Entries keep the media order, and the upload chains rely on
     * that order because they read both lists at the same index.
     */
    fun dealFilesEntity(
        mediaSelectorFiles: List<LocalMedia>,
        files: MutableList<PublishFileEntity>,
        pic_type: Int,
        source_type: Int = 0,
    ): MutableList<PublishFileEntity> {
        for (i in mediaSelectorFiles) {
            var file: PublishFileEntity
            // The fingerprint is the MD5 of the local file, so picking the same image twice gives
            // the same value.
            var md5File = MD5Utils.getMD5(i.realPath)
            // The name is the plain fileName only when source_type is 1 and the type is
            // PIC_TYPE_WORK. Otherwise the current time in milliseconds and an underscore are put
            // in front, so "a.jpg" becomes "<millis>_a.jpg".
            if (source_type == 1 && pic_type == PIC_TYPE_WORK)
                file = PublishFileEntity(md5File, i.fileName, pic_type)
            else file = PublishFileEntity(
                md5File,
                System.currentTimeMillis().toString() + "_" + i.fileName,
                pic_type
            )
            files.add(file)
            LogUtils.e("calculateMd5Str", BinaryUtil.calculateMd5Str(i.realPath))
            LogUtils.e("MD5Utils.getMD5", MD5Utils.getMD5(i.realPath))
            LogUtils.e("calculateMd5Str i.realPath ", i.realPath)
            LogUtils.e("calculateMd5Str i.pic_type ", pic_type.toString())
            LogUtils.e(
                " MD5Utils.md5ForFile(File(i.realPath))", MD5Utils.md5ForFile(
                    File(i.realPath)
                )
            )
        }
        return files
    }

    /**
     * Builds a new OSSClient for one STS entry. That entry's endpoint and its temporary key id,
     * secret and security token go into an STS credential provider, so each entry can name its own
     * endpoint and credentials. The upload chains call this once per file instead of reusing one
     * client.
     */
    fun initOss(sts: StsBean): (OSSClient) {
        val endpoint = sts.endpoint
        val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(
            sts.access_key_id, sts.access_key_secret, sts.security_token
        )
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 15 // 最大并发请求数15个
        conf.maxErrorRetry = 2 // 失败后最大重试次数2次
        return OSSClient(BaseApplication.context, endpoint, credentialProvider, conf)
    }

    // 调试模式下开启OSS日志
    init {
        // Runs once, on the first access to this object, before any upload method.
        if (BuildConfig.DEBUG) {
            OSSLog.enableLog()
        }
    }
    /**
     * 公共上传
     */
    fun externalUploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: MutableList<PublishFileEntity>,
        publishWorksResultEntity: PublishWorksResultEntity,
        index: Int
    ) {
        // Clearing here is what keeps the final JSON limited to this chain's files, because the
        // recursive uploadFiles calls skip this step.
        picsJsonEntities.clear()
        uploadFiles(stsBeans, mediaSelectorFiles, publishFileEntities, publishWorksResultEntity, index)
    }

    fun externalUploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: MutableList<PublishFileEntity>,
        publishGroupResultEntity: PublishGroupResultEntity,
        index: Int
    ) {
        picsJsonEntities.clear()
        uploadFiles(stsBeans, mediaSelectorFiles, publishFileEntities, publishGroupResultEntity, index)
    }
    /**
     * 公共上传：上传多个文件
     */
    fun uploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: List<PublishFileEntity>,
        publishWorksResultEntity: PublishWorksResultEntity,
        index: Int
    ) {
        // The parameter is copied into a var so the success callback, which captures this
        // variable, can advance it before it starts the next call.
        var index = index
        LogUtils.e("aaaaaaa" + "index" + index)
        // stsBeans.list, mediaSelectorFiles and publishFileEntities are read at the same index.
        // They must be aligned and at least as long as stsBeans.list, otherwise an
        // IndexOutOfBoundsException is thrown.
        val oss = initOss(stsBeans.list[index])
        LogUtils.e("aaaaaaa" + "index" + stsBeans.list[index].file_uri)
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds only the image header is read: no bitmap is returned, but
        // outWidth, outHeight and outMimeType are filled in. For a file Android cannot read, width
        // and height stay -1 and the MIME type stays null; further down null becomes "".
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaSelectorFiles[index].realPath, options)
        options.inSampleSize = 1
        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")
        LogUtils.e("PutObjectRequest uri", stsBeans.list[index].file_uri)
        // Only entries whose file_status equals "2" are put to OSS. Any other value skips the
        // network and goes straight to dealSamePic, which records the entry with the file_uri the
        // STS entry already carries and continues the chain.
        if (stsBeans.list[index].file_status == "2") {
            val put = PutObjectRequest(
                stsBeans.list[index].bucket,
                stsBeans.list[index].file_uri,
                mediaSelectorFiles[index].realPath
            )
            // Progress for this one put is forwarded unchanged; a null listener is skipped.
            put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
                mUploadSuccessListener?.invoke(currentSize, totalSize)
            }
            //创建回调参数
            val gson = Gson()

            // Body for the server callback. It holds the user id read from MMKVUtil, the type, the
            // fingerprint, the object key, the header dimensions, the file name and the MIME type.
            // It is built even when callback_url is empty, but in that case it is never sent.
            val fileEntity = PublishSuccessEntity(
                MMKVUtil.decodeString("user_id"),
                publishFileEntities[index].pic_type,
                publishFileEntities[index].finger_print,
                stsBeans.list[index].file_uri,
                outWidth,
                outHeight,
                stsBeans.list[index].file_name,
                options.outMimeType ?: "",
            )
            // With an empty callback_url no callback parameters are attached, and the put is a
            // plain upload.
            if (stsBeans.list[index].callback_url.isNotEmpty()) {
                val hashMap = HashMap<String, String>()
                // ts is the current time plus 60000 * 60 = 3,600,000 ms, one hour ahead. It goes
                // both into the URL and into the string that is signed.
                val ts = System.currentTimeMillis() + 60000 * 60
                // The signed string starts with "/" but the URL does not. For callback_url
                // "api/cb" and ts T, the URL is "api/cb?ts=T&sign=S", where S =
                // RetrofitManager.dealSign("/api/cb?ts=T").
                hashMap["callbackUrl"] = stsBeans.list[index].callback_url + "?ts=" + ts + "&sign=" + RetrofitManager.dealSign(
                    "/" + stsBeans.list[index].callback_url + "?ts=" + ts
                )
                hashMap["callbackBodyType"] = "application/json"
                hashMap["callbackBody"] = gson.toJson(fileEntity)
                // These keys are the OSS SDK's upload-callback parameters: after it stores the
                // object, the OSS service posts callbackBody as JSON to callbackUrl.
                put.callbackParam = hashMap
                LogUtils.e("up callbackBody", hashMap["callbackBody"].toString())
                LogUtils.e("up callbackUrl", hashMap["callbackUrl"].toString())
            }
            // Stored so cancelTask can stop this put; the next file's put replaces it.
            currentOssAsyncTask = oss.asyncPutObject(
                put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    // Listeners reached from here run on the thread this callback runs on.
                    // uploadFailed, by contrast, posts to the main looper.
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        // Width and height are the header values read before the put, not values
                        // taken from the result.
                        val picsEntity = PicsEntity(
                            publishFileEntities[index].pic_type,
                            stsBeans.list[index].file_uri,
                            outWidth,
                            outHeight,
                            publishFileEntities[index].finger_print
                        )
                        picsJsonEntities.add(picsEntity)
                        // A work-type file copies its fingerprint and object key into the result
                        // entity. With several work files, the last one processed wins.
                        if (publishFileEntities[index].pic_type == PIC_TYPE_WORK) {
                            publishWorksResultEntity.finger_print = publishFileEntities[index].finger_print
                            publishWorksResultEntity.org_url = stsBeans.list[index].file_uri
                        }
                        // The uploads run one at a time: the next file starts only from this
                        // success callback, so a failed upload stops the chain; the failed
                        // listener is told instead of the completion listener.
                        if (index < stsBeans.list.size - 1) {
                            // Trace for three entries: success at 0 starts index 1, success at 1
                            // starts index 2, and at 2 the else branch fires the completion
                            // listener.
                            index++
                            uploadFiles(
                                stsBeans,
                                mediaSelectorFiles,
                                publishFileEntities,
                                publishWorksResultEntity,
                                index
                            )
                        } else if (index == stsBeans.list.size - 1) {
                            // pics is the whole accumulated list as a JSON array, in index order,
                            // including entries that were recorded without an upload.
                            publishWorksResultEntity.pics = Gson().toJson(picsJsonEntities)
                            mCompletedCallbackListener.invoke(publishWorksResultEntity)
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // Both exceptions are logged through toString, so a missing one shows as
                        // "null".
                        LogUtils.e("oss onFailure", clientException.toString() + " " + serviceException.toString())
                        // The message sent on is fixed; the exception details reach only the log.
                        uploadFailed()
                    }
                }
            )
        } else {
            // dealSamePic runs synchronously, so for an entry that is not uploaded the next
            // uploadFiles call starts on this same stack before the current call returns.
            index = dealSamePic(
                publishFileEntities,
                index,
                stsBeans,
                publishWorksResultEntity,
                mediaSelectorFiles,
                outWidth,
                outHeight
            )
        }
    }

    /**
     * 公共上传：上传多个文件
     */
    fun uploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: List<PublishFileEntity>,
        publishGroupResultEntity: PublishGroupResultEntity,
        index: Int
    ) {
        // Same per-index steps as the works overload, but for a PublishGroupResultEntity: success
        // sets only finger_print (no org_url), and the chain ends in
        // mCompletedCallbackListenerGroup.
        var index = index
        LogUtils.e("aaaaaaa" + "index" + index)
        val oss = initOss(stsBeans.list[index])
        LogUtils.e("aaaaaaa" + "index" + stsBeans.list[index].file_uri)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaSelectorFiles[index].realPath, options)
        options.inSampleSize = 1
        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")
        LogUtils.e("PutObjectRequest uri", stsBeans.list[index].file_uri)
        // Same file_status "2" rule as the works chain; any other entry goes to the group overload
        // of dealSamePic.
        if (stsBeans.list[index].file_status == "2") {
            val put = PutObjectRequest(
                stsBeans.list[index].bucket,
                stsBeans.list[index].file_uri,
                mediaSelectorFiles[index].realPath
            )
            put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
                mUploadSuccessListener?.invoke(currentSize, totalSize)
            }
            //创建回调参数
            val gson = Gson()

            val fileEntity = PublishSuccessEntity(
                MMKVUtil.decodeString("user_id"),
                publishFileEntities[index].pic_type,
                publishFileEntities[index].finger_print,
                stsBeans.list[index].file_uri,
                outWidth,
                outHeight,
                stsBeans.list[index].file_name,
                options.outMimeType ?: "",
            )
            if (stsBeans.list[index].callback_url.isNotEmpty()) {
                val hashMap = HashMap<String, String>()
                val ts = System.currentTimeMillis() + 60000 * 60
                hashMap["callbackUrl"] = stsBeans.list[index].callback_url + "?ts=" + ts + "&sign=" + RetrofitManager.dealSign(
                    "/" + stsBeans.list[index].callback_url + "?ts=" + ts
                )
                hashMap["callbackBodyType"] = "application/json"
                hashMap["callbackBody"] = gson.toJson(fileEntity)
                put.callbackParam = hashMap
                LogUtils.e("up callbackBody", hashMap["callbackBody"].toString())
                LogUtils.e("up callbackUrl", hashMap["callbackUrl"].toString())
            }
            // Also stored, so cancelTask covers group puts too.
            currentOssAsyncTask = oss.asyncPutObject(
                put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        val picsEntity = PicsEntity(
                            publishFileEntities[index].pic_type,
                            stsBeans.list[index].file_uri,
                            outWidth,
                            outHeight,
                            publishFileEntities[index].finger_print
                        )
                        picsJsonEntities.add(picsEntity)
                        if (publishFileEntities[index].pic_type == PIC_TYPE_WORK) {
                            // Unlike the works chain, org_url is not set on the group result.
                            publishGroupResultEntity.finger_print = publishFileEntities[index].finger_print
                        }
                        if (index < stsBeans.list.size - 1) {
                            index++
                            uploadFiles(
                                stsBeans,
                                mediaSelectorFiles,
                                publishFileEntities,
                                publishGroupResultEntity,
                                index
                            )
                        } else if (index == stsBeans.list.size - 1) {
                            // The accumulated list is serialised as a JSON array before the group
                            // listener sees the entity.
                            publishGroupResultEntity.pics = Gson().toJson(picsJsonEntities)
                            mCompletedCallbackListenerGroup.invoke(publishGroupResultEntity)
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        LogUtils.e("oss onFailure", clientException.toString() + " " + serviceException.toString())
                        uploadFailed()
                    }
                }
            )
        } else {
            // The group overload of dealSamePic is chosen by the entity's type.
            index = dealSamePic(publishFileEntities,index,stsBeans,publishGroupResultEntity,mediaSelectorFiles,outWidth,outHeight)
        }
    }

    /**
     * Records an entry without uploading it. It adds a PicsEntity built from the STS entry's
     * file_uri and the local header size, and copies fingerprint and key for a work-type file just
     * as a successful put would. It then starts uploadFiles for index + 1, or at the last index
     * writes pics and calls mCompletedCallbackListener. It returns index after any increment.
     */
    private fun dealSamePic(
        publishFileEntities: List<PublishFileEntity>,
        index: Int,
        stsBeans: StsListBean,
        publishWorksResultEntity: PublishWorksResultEntity,
        mediaSelectorFiles: List<LocalMedia>,
        outWidth: Int,
        outHeight: Int
    ): Int {
        var index = index
        val picsEntity = PicsEntity(
            publishFileEntities[index].pic_type,
            stsBeans.list[index].file_uri,
            outWidth,
            outHeight,
            publishFileEntities[index].finger_print
        )
        picsJsonEntities?.add(picsEntity)
        if (publishFileEntities[index].pic_type == PIC_TYPE_WORK) {
            publishWorksResultEntity.finger_print = publishFileEntities[index].finger_print
            publishWorksResultEntity.org_url = stsBeans.list[index].file_uri
        }
        if (index < stsBeans.list.size - 1) {
            // Example with two entries, neither uploaded: index 0 adds its PicsEntity and calls
            // uploadFiles(1), which comes back into this method. That call adds the second entry
            // and, being last, fires the completion listener before the first call returns.
            index ++
            uploadFiles(
                stsBeans,
                mediaSelectorFiles,
                publishFileEntities,
                publishWorksResultEntity,
                index
            )
            // Logged after the nested call returns, when the rest of the chain has already run or
            // its first put has been started.
            LogUtils.e("aaaaaa", "index " + index)

        } else if (index == stsBeans.list.size - 1) {
            val gson = Gson()
            // Serialises every entry collected so far, whether uploaded or skipped.
            val pics = gson.toJson(picsJsonEntities)

            publishWorksResultEntity.pics = pics
            mCompletedCallbackListener.invoke(publishWorksResultEntity)
            LogUtils.e(
                "aaaaaa",
                "index " + index + " stsBeans.list.size " + stsBeans.list.size
            )

        }
        return index
    }

    /**
     * Same as the works dealSamePic, but the parameter named publishWorksResultEntity holds a
     * group entity. Only finger_print is copied, and the chain ends in
     * mCompletedCallbackListenerGroup.
     */
    private fun dealSamePic(
        publishFileEntities: List<PublishFileEntity>,
        index: Int,
        stsBeans: StsListBean,
        publishWorksResultEntity: PublishGroupResultEntity,
        mediaSelectorFiles: List<LocalMedia>,
        outWidth: Int,
        outHeight: Int
    ): Int {
        var index = index
        val picsEntity = PicsEntity(
            publishFileEntities[index].pic_type,
            stsBeans.list[index].file_uri,
            outWidth,
            outHeight,
            publishFileEntities[index].finger_print
        )
        picsJsonEntities?.add(picsEntity)
        if (publishFileEntities[index].pic_type == PIC_TYPE_WORK) {
            publishWorksResultEntity.finger_print = publishFileEntities[index].finger_print
        }
        if (index < stsBeans.list.size - 1) {
            // Moves to the next entry and re-enters the group uploadFiles synchronously.
            index ++
            uploadFiles(
                stsBeans,
                mediaSelectorFiles,
                publishFileEntities,
                publishWorksResultEntity,
                index
            )
            LogUtils.e("aaaaaa", "index " + index)

        } else if (index == stsBeans.list.size - 1) {
            val gson = Gson()
            val pics = gson.toJson(picsJsonEntities)

            publishWorksResultEntity.pics = pics
            // The group listener receives the entity with pics filled in.
            mCompletedCallbackListenerGroup.invoke(publishWorksResultEntity)
            LogUtils.e(
                "aaaaaa",
                "index " + index + " stsBeans.list.size " + stsBeans.list.size
            )

        }
        return index
    }

    /**
     * 公共上传
     */
    fun externalUploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: MutableList<PublishFileEntity>,
        pic_type: Int,
        index: Int,
        clickConfirm: (List<PicsEntity>) -> Unit
    ) {
        // Entry point for a chain that reports to the clickConfirm lambda instead of a stored
        // listener. The shared list is cleared first.
        picsJsonEntities.clear()
        uploadFiles(
            stsBeans, mediaSelectorFiles, publishFileEntities, pic_type, index, clickConfirm
        )
    }

    /**
     * Chain variant that passes clickConfirm along each recursive call and fills no result entity.
     * It does not store its task in currentOssAsyncTask, so cancelTask cannot stop it.
     */
    fun uploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: List<PublishFileEntity>,
        pic_type: Int,
        index: Int,
        clickConfirm: (List<PicsEntity>) -> Unit
    ) {
        var index = index
        LogUtils.e("aaaaaaa" + "index" + index)
        val oss = initOss(stsBeans.list[index])
        LogUtils.e("aaaaaaa" + "index" + stsBeans.list[index].file_uri)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaSelectorFiles[index].realPath, options)
        options.inSampleSize = 1
        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")
        LogUtils.e("PutObjectRequest uri", stsBeans.list[index].file_uri)
        // Same file_status "2" rule; other entries are recorded inline in the else branch instead
        // of through dealSamePic.
        if (stsBeans.list[index].file_status == "2") {
            val put = PutObjectRequest(
                stsBeans.list[index].bucket,
                stsBeans.list[index].file_uri,
                mediaSelectorFiles[index].realPath
            )
            put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
                mUploadSuccessListener?.invoke(currentSize, totalSize)
            }
            //创建回调参数
            val gson = Gson()

            val fileEntity = PublishSuccessEntity(
                MMKVUtil.decodeString("user_id"),
                publishFileEntities[index].pic_type,
                publishFileEntities[index].finger_print,
                stsBeans.list[index].file_uri,
                outWidth,
                outHeight,
                stsBeans.list[index].file_name,
                options.outMimeType ?: "",
            )
            if (stsBeans.list[index].callback_url.isNotEmpty()) {
                val hashMap = HashMap<String, String>()
                val ts = System.currentTimeMillis() + 60000 * 60
                hashMap["callbackUrl"] = stsBeans.list[index].callback_url + "?ts=" + ts + "&sign=" + RetrofitManager.dealSign(
                    "/" + stsBeans.list[index].callback_url + "?ts=" + ts
                )
                hashMap["callbackBodyType"] = "application/json"
                hashMap["callbackBody"] = gson.toJson(fileEntity)
                put.callbackParam = hashMap
                LogUtils.e("up callbackBody", hashMap["callbackBody"].toString())
                LogUtils.e("up callbackUrl", hashMap["callbackUrl"].toString())
            }
            // The returned task is not kept, unlike in the works and group chains.
            oss.asyncPutObject(
                put,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        val picsEntity = PicsEntity(
                            publishFileEntities[index].pic_type,
                            stsBeans.list[index].file_uri,
                            outWidth,
                            outHeight,
                            publishFileEntities[index].finger_print
                        )
                        picsJsonEntities.add(picsEntity)
                        if (index < stsBeans.list.size - 1) {
                            index++
                            uploadFiles(
                                stsBeans,
                                mediaSelectorFiles,
                                publishFileEntities,
                                publishFileEntities[index].pic_type,
                                index,
                                clickConfirm
                            )
                        } else if (index == stsBeans.list.size - 1) {
                            // clickConfirm receives picsJsonEntities itself. The type of each
                            // PicsEntity comes from its own entry's pic_type.
                            clickConfirm.invoke(picsJsonEntities)
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        LogUtils.e("oss onFailure", clientException.toString() + " " + serviceException.toString())
                        uploadFailed()
                    }
                }
            )
        } else {
            // Handles an entry that is not uploaded: it builds the same PicsEntity a successful
            // put would, then takes the same advance-or-finish step synchronously.
            val picsEntity = PicsEntity(
                publishFileEntities[index].pic_type,
                stsBeans.list[index].file_uri,
                outWidth,
                outHeight,
                publishFileEntities[index].finger_print
            )
            picsJsonEntities?.add(picsEntity)

            if (index < stsBeans.list.size - 1) {
                index ++
                uploadFiles(
                    stsBeans,
                    mediaSelectorFiles,
                    publishFileEntities,
                    publishFileEntities[index].pic_type,
                    index,
                    clickConfirm
                )
                LogUtils.e("aaaaaaindex", "index " + index)

            } else if (index == stsBeans.list.size - 1) {

                // At the last index the lambda receives the list, including any entries recorded
                // without an upload.
                clickConfirm?.invoke(picsJsonEntities)
                LogUtils.e(
                    "aaaaaa",
                    "index " + index + " stsBeans.list.size " + stsBeans.list.size
                )

            }
        }
    }


    /**
     * Entry point of the post chain. Unlike the works and group chains, the post chain puts every
     * entry and has no file_status check.
     */
    fun externalUploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: MutableList<PublishFileEntity>,
        publishPostsResultEntity: PublishPostResultEntity,
        index: Int
    ) {
        picsJsonEntities.clear()
        uploadFiles(stsBeans, mediaSelectorFiles, publishFileEntities, publishPostsResultEntity, index)
    }

    /**
     * With no result entity, this overload goes to the PublishFileEntity version of
     * uploadFilesMulti, the same path externalUploadFilesMulti takes for a PublishFileEntity list.
     */
    fun externalUploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: MutableList<PublishFileEntity>,
        index: Int
    ) {
        picsJsonEntities.clear()
        uploadFilesMulti(
            stsBeans, mediaSelectorFiles, publishFileEntities, index
        )
    }

    /**
     * 公共上传：上传多个文件
     */
    fun uploadFiles(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: List<PublishFileEntity>,
        publishPostsResultEntity: PublishPostResultEntity,
        index: Int
    ) {
        // Post chain: every entry is put whatever its file_status. On the last success it sets
        // pics on the post entity and calls mCompletedCallbackListenerPost.
        var index = index
        LogUtils.e("aaaaaaa" + "index", "aa $index")
        //判断stsBeans.list 不为null
        if (stsBeans.list == null) return
        // When stsBeans.list is null, the check above returns with neither a result nor a failure
        // callback.
        val oss = initOss(stsBeans.list[index])
        LogUtils.e("aaaaaaa" + "index", "aa " + stsBeans.list[index].file_uri)
        val put = PutObjectRequest(
            stsBeans.list[index].bucket,
            stsBeans.list[index].file_uri,
            mediaSelectorFiles[index].realPath
        )
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaSelectorFiles[index].realPath, options)
        options.inSampleSize = 1
        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")
        LogUtils.e("PutObjectRequest uri", stsBeans.list[index].file_uri)
        put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            mUploadSuccessListener?.invoke(currentSize, totalSize)
        }
        //创建回调参数
        val gson = Gson()
        val fileEntity = PublishSuccessEntity(
            MMKVUtil.decodeString("user_id"),
            publishFileEntities[index].pic_type,
            publishFileEntities[index].finger_print,
            stsBeans.list[index].file_uri,
            outWidth,
            outHeight,
            stsBeans.list[index].file_name,
            options.outMimeType ?: "",
        )
        if (stsBeans.list[index].callback_url.isNotEmpty()) {
            val hashMap = HashMap<String, String>()
            val ts = System.currentTimeMillis() + 60000 * 60
            hashMap["callbackUrl"] = stsBeans.list[index].callback_url + "?ts=" + ts + "&sign=" + RetrofitManager.dealSign(
                "/" + stsBeans.list[index].callback_url + "?ts=" + ts
            )
            hashMap["callbackBodyType"] = "application/json"
            hashMap["callbackBody"] = gson.toJson(fileEntity)
            put.callbackParam = hashMap
            LogUtils.e("up callbackBody", hashMap["callbackBody"].toString())
            LogUtils.e("up callbackUrl", hashMap["callbackUrl"].toString())
        }
        // Not stored in currentOssAsyncTask.
        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    val picsEntity = PicsEntity(
                        publishFileEntities[index].pic_type,
                        stsBeans.list[index].file_uri,
                        outWidth,
                        outHeight,
                        publishFileEntities[index].finger_print
                    )
                    picsJsonEntities.add(picsEntity)
                    if (index < stsBeans.list.size - 1) {
                        index++
                        uploadFiles(
                            stsBeans,
                            mediaSelectorFiles,
                            publishFileEntities,
                            publishPostsResultEntity,
                            index
                        )
                    } else if (index == stsBeans.list.size - 1) {
                        // The list becomes a JSON array in pics before the post listener is
                        // called.
                        publishPostsResultEntity.pics = Gson().toJson(picsJsonEntities)
                        mCompletedCallbackListenerPost.invoke(publishPostsResultEntity)
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    LogUtils.e("oss onFailure", clientException.toString() + " " + serviceException.toString())
                    uploadFailed()
                }
            }
        )
    }


    /**
     * Entry point for PublishIdentityFilesEntity lists. Putting index before the list in the call
     * picks the identity overload of uploadFilesMulti.
     */
    fun externalUploadFilesMulti(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        index: Int,
        publishFileEntities: MutableList<PublishIdentityFilesEntity>
    ) {
        picsJsonEntities.clear()
        uploadFilesMulti(
            stsBeans,
            mediaSelectorFiles,
            index, publishFileEntities,
        )
    }

    /**
     * Entry point for PublishFileEntity lists; the list comes before index, which picks the other
     * uploadFilesMulti overload.
     */
    fun externalUploadFilesMulti(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: MutableList<PublishFileEntity>,
        index: Int
    ) {
        picsJsonEntities.clear()
        uploadFilesMulti(stsBeans, mediaSelectorFiles, publishFileEntities, index)
    }

    /**
     * 公共上传：上传多个文件
     */
    fun uploadFilesMulti(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: List<PublishFileEntity>,
        index: Int
    ) {
        // Multi chain: every entry is put, and each success adds a PicsEntity. The last success
        // hands picsJsonEntities to mDealResultSuccessListener as a list instead of serialising
        // it.
        var index = index
        LogUtils.e("aaaaaaa" + "index" + index)
        //判断stsBeans.list 不为null
        if (stsBeans.list == null) return
        val oss = initOss(stsBeans.list[index])
        LogUtils.e("aaaaaaa" + "index" + stsBeans.list[index].file_uri)
        val put = PutObjectRequest(
            stsBeans.list[index].bucket,
            stsBeans.list[index].file_uri,
            mediaSelectorFiles[index].realPath
        )
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaSelectorFiles[index].realPath, options)
        options.inSampleSize = 1
        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")
        LogUtils.e("PutObjectRequest uri", stsBeans.list[index].file_uri)
        put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            mUploadSuccessListener?.invoke(currentSize, totalSize)
        }
        //创建回调参数
        val gson = Gson()
        val fileEntity = PublishSuccessEntity(
            MMKVUtil.decodeString("user_id"),
            publishFileEntities[index].pic_type,
            publishFileEntities[index].finger_print,
            stsBeans.list[index].file_uri,
            outWidth,
            outHeight,
            stsBeans.list[index].file_name,
            options.outMimeType ?: "",
        )
        if (stsBeans.list[index].callback_url.isNotEmpty()) {
            val hashMap = HashMap<String, String>()
            val ts = System.currentTimeMillis() + 60000 * 60
            hashMap["callbackUrl"] = stsBeans.list[index].callback_url + "?ts=" + ts + "&sign=" + RetrofitManager.dealSign(
                "/" + stsBeans.list[index].callback_url + "?ts=" + ts
            )
            hashMap["callbackBodyType"] = "application/json"
            hashMap["callbackBody"] = gson.toJson(fileEntity)
            put.callbackParam = hashMap
            LogUtils.e("up callbackBody", hashMap["callbackBody"].toString())
            LogUtils.e("up callbackUrl", hashMap["callbackUrl"].toString())
        }
        // Not stored in currentOssAsyncTask, so cancelTask cannot stop it.
        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    val picsEntity = PicsEntity(
                        publishFileEntities[index].pic_type,
                        stsBeans.list[index].file_uri,
                        outWidth,
                        outHeight,
                        publishFileEntities[index].finger_print
                    )
                    picsJsonEntities.add(picsEntity)
                    if (index < stsBeans.list.size - 1) {
                        index++
                        uploadFilesMulti(stsBeans, mediaSelectorFiles, publishFileEntities, index)
                    } else if (index == stsBeans.list.size - 1) {
                        // A null listener means the finished chain reports nowhere.
                        mDealResultSuccessListener?.invoke(picsJsonEntities)
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    LogUtils.e("oss onFailure", clientException.toString() + " " + serviceException.toString())
                    uploadFailed()
                }
            }
        )
    }
    /**
     * 公共上传：上传多个文件
     */
    fun uploadFilesMulti(
        stsBeans: StsListBean,
        mediaSelectorFiles: List<LocalMedia>,
        index: Int,
        publishFileEntities: List<PublishIdentityFilesEntity>
    ) {
        // Same steps as the other uploadFilesMulti. Type and fingerprint come from
        // PublishIdentityFilesEntity.file_type and finger_print, while the uploaded file is still
        // mediaSelectorFiles[index].realPath, not the path stored in the entity.
        var index = index
        LogUtils.e("aaaaaaa" + "index" + index)
        //判断stsBeans.list 不为null
        if (stsBeans.list == null) return
        val oss = initOss(stsBeans.list[index])
        LogUtils.e("aaaaaaa" + "index" + stsBeans.list[index].file_uri)
        val put = PutObjectRequest(
            stsBeans.list[index].bucket,
            stsBeans.list[index].file_uri,
            mediaSelectorFiles[index].realPath
        )
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaSelectorFiles[index].realPath, options)
        options.inSampleSize = 1
        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")
        LogUtils.e("PutObjectRequest uri", stsBeans.list[index].file_uri)
        put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            mUploadSuccessListener?.invoke(currentSize, totalSize)
        }
        //创建回调参数
        val gson = Gson()
        val fileEntity = PublishSuccessEntity(
            MMKVUtil.decodeString("user_id"),
            publishFileEntities[index].file_type,
            publishFileEntities[index].finger_print,
            stsBeans.list[index].file_uri,
            outWidth,
            outHeight,
            stsBeans.list[index].file_name,
            options.outMimeType ?: "",
        )
        if (stsBeans.list[index].callback_url.isNotEmpty()) {
            val hashMap = HashMap<String, String>()
            val ts = System.currentTimeMillis() + 60000 * 60
            hashMap["callbackUrl"] = stsBeans.list[index].callback_url + "?ts=" + ts + "&sign=" + RetrofitManager.dealSign(
                "/" + stsBeans.list[index].callback_url + "?ts=" + ts
            )
            hashMap["callbackBodyType"] = "application/json"
            hashMap["callbackBody"] = gson.toJson(fileEntity)
            put.callbackParam = hashMap
            LogUtils.e("up callbackBody", hashMap["callbackBody"].toString())
            LogUtils.e("up callbackUrl", hashMap["callbackUrl"].toString())
        }
        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    val picsEntity = PicsEntity(
                        publishFileEntities[index].file_type,
                        stsBeans.list[index].file_uri,
                        outWidth,
                        outHeight,
                        publishFileEntities[index].finger_print
                    )
                    picsJsonEntities.add(picsEntity)
                    if (index < stsBeans.list.size - 1) {
                        // The argument order must stay index before list so recursion stays on
                        // this overload.
                        index++
                        uploadFilesMulti(stsBeans, mediaSelectorFiles, index, publishFileEntities)
                    } else if (index == stsBeans.list.size - 1) {
                        mDealResultSuccessListener?.invoke(picsJsonEntities)
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    LogUtils.e("oss onFailure", clientException.toString() + " " + serviceException.toString())
                    uploadFailed()
                }
            }
        )
    }

    /**
     * 上传头像图片（使用裁剪后的路径）
     */
    fun uploadHead(
        stsBean: StsBean,
        oss: OSS,
        mediaSelectorFiles: List<LocalMedia>,
        publishFileEntities: List<PublishFileEntity>,
        pic_type: Int,
        index: Int
    ) {
        // A single put of the cropped image at cutPath, using the caller's OSS client and one
        // StsBean. The size is read from the crop. Success hands the object key to
        // mUploadedCallbackListener. There is no chain and no picsJsonEntities, and the task is
        // not stored for cancelTask.
        val put = PutObjectRequest(
            stsBean.bucket,
            stsBean.file_uri,
            mediaSelectorFiles[index].cutPath
        )

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // The header is read from cutPath too, so the reported size is the size of the cropped
        // image.
        BitmapFactory.decodeFile(mediaSelectorFiles[index].cutPath, options)
        options.inSampleSize = 1
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")

        LogUtils.e("PutObjectRequest uri", stsBean.file_uri)

        put.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            mUploadSuccessListener?.invoke(currentSize, totalSize)
        }

        val gson = Gson()
        val fileEntity = PublishSuccessEntity(
            MMKVUtil.decodeString("user_id"),
            publishFileEntities[index].pic_type,
            publishFileEntities[index].finger_print,
            stsBean.file_uri,
            outWidth,
            outHeight,
            stsBean.file_name,
            options.outMimeType ?: "",
        )

        if (stsBean.callback_url.isNotEmpty()) {
            val hashMap = HashMap<String, String>()
            // Same one-hour expiry as the chains: now plus 3,600,000 ms.
            val ts = System.currentTimeMillis() + 60000 * 60
            hashMap["callbackUrl"] = stsBean.callback_url + "?ts=" + ts + "&sign=" + RetrofitManager.dealSign(
                "/" + stsBean.callback_url + "?ts=" + ts
            )
            hashMap["callbackBodyType"] = "application/json"
            hashMap["callbackBody"] = gson.toJson(fileEntity)
            put.callbackParam = hashMap
            LogUtils.e("up callbackBody", hashMap["callbackBody"].toString())
            LogUtils.e("up callbackUrl", hashMap["callbackUrl"].toString())
        }

        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // Called directly on the SDK callback thread with the key that was uploaded.
                    mUploadedCallbackListener.invoke(stsBean.file_uri)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    LogUtils.e("oss onFailure", clientException.toString() + " " + serviceException.toString())
                    uploadFailed()
                }
            }
        )
    }

    //只计算需要上传的文件的本地真实大小
    fun getAllSize(stsBeans: StsListBean?, medias: ArrayList<LocalMedia>): Long {
        // Sums local file sizes only for entries that will actually be put (file_status "2"),
        // pairing media and entry by fileName == file_name. Example: with a.jpg marked "2" and
        // b.jpg marked otherwise, only a.jpg is counted. A file missing on disk adds 0, and a file
        // name that matches two "2" entries is counted twice.
        var size: Long = 0
        stsBeans?.list?.filter { it.file_status == "2" }?.forEach { stsBean ->
            medias?.filter { it.fileName == stsBean.file_name }?.forEach { media ->
                val file = File(media.realPath)
                if (file.exists()) {
                    // The size comes from the ucrop FileUtils helper.
                    size += com.yalantis.ucrop.util.FileUtils.getFileSize(file)
                }
            }

        }
        return size
    }

    /**
     * 上传进度回调
     * **/
    fun setUploadSuccessListener(listener: (Long, Long) -> Unit) {
        // Replaces any earlier listener. The singleton keeps a strong reference to it until it is
        // set again.
        mUploadSuccessListener = listener
    }


    /**
     * Same replace-and-keep rule; a null-safe call guards it at the end of each multi chain.
     */
    fun setDealResultSuccessListener(listener: (List<PicsEntity>) -> Unit) {
        mDealResultSuccessListener = listener
    }


    /**
     * 上传成功回调
     * :PublishWorksResultEntity
     * **/

    fun setCompletedCallbackListener(listener: (PublishWorksResultEntity) -> Unit) {
        // Must run before a works chain reaches its last entry, because the field is lateinit.
        mCompletedCallbackListener = listener
    }

    fun setCompletedCallbackListenerGroup(listener: (PublishGroupResultEntity) -> Unit) {
        // Must run before a group chain reaches its last entry.
        mCompletedCallbackListenerGroup = listener
    }

    fun setCompletedCallbackListenerPost(listener: (PublishPostResultEntity) -> Unit) {
        // Must run before a post chain reaches its last entry.
        mCompletedCallbackListenerPost = listener
    }


    /**
     * 上传成功回调
     * :String
     * **/

    fun setUploadedCallbackListener(listener: (String) -> Unit) {
        // Must run before an uploadHead put succeeds.
        mUploadedCallbackListener = listener
    }

    fun setUploadFailedListener(listener: (String) -> Unit) {
        // This listener receives the fixed failure text from uploadFailed.
        mUploadFailedListener = listener
    }

    /** Called from a failed upload's callback thread; the listener runs on the main thread. */
    fun uploadFailed() {
        // Creates a new Handler on the main looper for each call. A listener that is null when the
        // message runs is skipped.
        Handler(Looper.getMainLooper()).post { mUploadFailedListener?.invoke("上传失败") }
    }


    /**
     * Returns only the header width; the result is -1 when Android cannot read the file.
     */
    fun getWidth(path: String): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // 只获取图片的信息，不解码
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = 1
        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        LogUtils.e("width height ", "$outWidth   $outHeight")
        return outWidth
    }

    /**
     * Returns [width, height] from the header, e.g. [1080, 1920] for a 1080x1920 image, or -1 for
     * both when the file cannot be read.
     */
    fun getWidthHeight(path: String): List<Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // 只获取图片的信息，不解码
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = 1

        val outWidth: Int = options.outWidth
        val outHeight: Int = options.outHeight
        return arrayListOf(outWidth,outHeight)
    }

    /**
     * Fingerprint of the first media only. It returns "" for an empty list, or when
     * MD5Utils.getMD5 throws FileNotFoundException.
     */
    fun getFileFingerPrint(
        context: Context,
        mediaSelectorFiles: List<LocalMedia>,
    ): String {
        var md5File  = ""
        try {
            if (mediaSelectorFiles.isNotEmpty()) {
                    md5File = MD5Utils.getMD5(mediaSelectorFiles[0].realPath)
            }
        } catch (e: FileNotFoundException) {
            // 文件不存在
        }
        return md5File
    }

    //返回批量文件指纹集合，已有指纹的直接使用
    fun getFileFingerPrintBatch(
        context: Context,
        mediaSelectorFiles: List<LocalMedia>,
    ): MutableList<String> {
        // One fingerprint per media, in input order. A non-empty LocalMedia.fingerPrint is reused;
        // otherwise realPath is hashed.
        val list = arrayListOf<String>()
        try {
            if (mediaSelectorFiles.isNotEmpty()) {
                mediaSelectorFiles.forEach { media: LocalMedia ->
                    if (!media.fingerPrint.isNullOrEmpty()) {
                        list.add(media.fingerPrint)
                    } else {
                        // The single-path helper catches FileNotFoundException itself and gives
                        // "", so a missing file still yields one entry and the list stays aligned
                        // with the input.
                        list.add(getFileFingerPrint(context, media.realPath))
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            // 文件不存在
        }
        return list
    }

    //返回单个文件的指纹
    fun getFileFingerPrint(
        context: Context,
        realPath:String,
    ): String{
        var md5File  = ""
        try {
            // A FileNotFoundException from the hash leaves md5File at "".
            md5File = MD5Utils.getMD5(realPath)

        } catch (e: FileNotFoundException) {
            // 文件不存在
        }
        return md5File
    }

    /**
     * For each media, writes a file through FileUtils.writePicBase64File and builds a
     * PublishIdentityFilesEntity from that written file's path and MD5, not from the original
     * image. Entries are appended to files, which is also returned.
     */
    fun dealFilesEntityToBase64(
        context: Context,
        mediaSelectorFiles: List<LocalMedia>,
        files: MutableList<PublishIdentityFilesEntity>,
        pic_type: Int,
    ): List<PublishIdentityFilesEntity> {
        for (i in mediaSelectorFiles) {
            var realPath = i.realPath
            val writePicBase64File = FileUtils.writePicBase64File(context, realPath, i.fileName)
            var md5File = MD5Utils.getMD5(writePicBase64File)
            val file = PublishIdentityFilesEntity(md5File,writePicBase64File, pic_type)
            files.add(file)
            // This log hashes the original image, while the stored fingerprint comes from the
            // written file, so the two values can differ.
            LogUtils.e("MD5Utils.getMD5", MD5Utils.getMD5(i.realPath))
            LogUtils.e("calculateMd5Str i.realPath ", i.realPath)
            LogUtils.e("calculateMd5Str i.fileName ", i.fileName)
            LogUtils.e("calculateMd5Str i.path ", writePicBase64File)
            LogUtils.e("calculateMd5Str i.pic_type ", pic_type.toString())
            LogUtils.e(
                " MD5Utils.md5ForFile(File(i.realPath))", MD5Utils.md5ForFile(
                    File(i.realPath)
                )
            )
        }
        return files
    }
}
