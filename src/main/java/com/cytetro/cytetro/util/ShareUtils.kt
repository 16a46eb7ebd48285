/*
 * Shares content through the Umeng share SDK (web links, images and rendered posters) and turns an
 * inflated share layout into a JPEG file. The poster path inflates a layout, fills in the texts, a
 * QR code and measured image sizes, waits for Glide to load the images, captures the view's
 * drawing cache and hands the bitmap to savePicture. savePicture writes into an "ahaimage" folder
 * under the app's external files directory, then reports the file to the single global listener
 * and to an optional per-call listener. saveToGallery is a separate step that copies such a file
 * into MediaStore. initShareSdk has to run before any share so the platforms have their keys.
 */
package com.cytetro.cytetro.util

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.permissions.PermissionChecker
import com.tencent.tauth.Tencent
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import pub.devrel.easypermissions.EasyPermissions

/**
 * Stateless apart from the global listener slot; every share uses the same no-op shareListener.
 */
object ShareUtils {
    /**
     * Share type codes are compared as strings; there is no code for "6".
     */
    const val TYPE_SHARE_WORK = "1"
    const val TYPE_SHARE_POST = "2"
    const val TYPE_SHARE_IP = "3"
    const val TYPE_SHARE_COLLECTOR = "4"
    const val TYPE_SHARE_COMIC = "5"
    const val TYPE_SHARE_READ_COMIC = "7"

    /**
     * 初始化微信、qq、微博分享
     * //微信 appid appsecret
     * //QQ和Qzone appid appkey
     * //新浪微博 appkey appsecret
     */
    fun initShareSdk(context: Context) {
        // Sets the Tencent SDK's permission flag before the platform keys are registered; the
        // context argument is not used.
        Tencent.setIsPermissionGranted(true);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com")
        // The Sina share uses this authority for file URIs, so it has to agree with the app's
        // FileProvider declaration.
        PlatformConfig.setSinaFileProvider("com.cytetro.cytetro.fileprovider")
    }

    /**
     * 分享媒体外链
     */
    fun shareToMediaWithUrl(context: Activity, shareListInfoBean: ShareListInfoBean, share_media: SHARE_MEDIA) {
        // The event label comes from getShareMediaText, so platforms other than the four mapped
        // ones are logged with an empty label.
        StatisticManager.onEvent("share", null, "Share", getShareMediaText(share_media))
        val web = UMWeb(shareListInfoBean.share_info.jump_url)
        //定义连接的标题
        web.title = shareListInfoBean.share_info.title
        //缩略图
        web.thumb = UMImage(context, shareListInfoBean.share_info.pic_url)

        // An empty desc is replaced by three spaces, so the web card is always given a non-empty
        // description.
        if (shareListInfoBean.share_info.desc.isNotEmpty())
            web.description = shareListInfoBean.share_info.desc
        else
            web.description = "   "

        ShareAction(context)
            .withMedia(web)
            .setPlatform(share_media)
            .setCallback(shareListener)
            .share()
    }

    /**
     * 分享至微博外链
     */
    fun shareToMediaWithUrlSina(context: Activity, shareListInfoBean: ShareListInfoBean, share_media: SHARE_MEDIA) {
        StatisticManager.onEvent("share", null, "Share", getShareMediaText(share_media))
        // Only channels whose platform is exactly "sina" are used. No match means nothing is
        // shared, though the statistic event above is already logged. Each match starts its own
        // share, so duplicates share more than once.
        shareListInfoBean.channel_list.filter {
            "sina" == it.platform

        }.forEach {
            // If the matching channel has a title, an image of the top-level pic_url is shared
            // with that title as text. Otherwise the top-level jump_url is wrapped as the image
            // and the channel's own pic_url becomes the thumbnail.
            if (it.share_info?.title != null) {
                LogUtils.e("aaa111", it.share_info?.title)
                var imageurl = UMImage(context, shareListInfoBean.share_info.pic_url)
                imageurl.setTitle(shareListInfoBean.share_info.title)
                imageurl.setDescription(shareListInfoBean.share_info.desc)
                imageurl.thumb = UMImage(context, shareListInfoBean.share_info.pic_url)

                ShareAction(context)
                    .withMedia(imageurl)
                    .setPlatform(share_media)
                    .withText(it.share_info?.title)
                    .setCallback(shareListener)
                    .share()
            } else {
                val web = UMImage(context, shareListInfoBean.share_info.jump_url)
                web.setThumb(
                    UMImage(
                        context,
                        it.share_info?.pic_url
                    )
                )  //缩略图

                LogUtils.e("分享标题",it.share_info?.pic_url)
                ShareAction(context)
                    .withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(shareListener)
                    .share()
            }
        }
    }

    /**
     * 获取分享平台的文本
     */
    private fun getShareMediaText(media: SHARE_MEDIA): String {
        // Maps the four supported platforms to Chinese labels for the statistics event; any other
        // platform gets "".
        return when (media) {
            SHARE_MEDIA.WEIXIN -> "微信"
            SHARE_MEDIA.WEIXIN_CIRCLE -> "朋友圈"
            SHARE_MEDIA.QQ -> "QQ"
            SHARE_MEDIA.SINA -> "微博"
            else -> ""
        }
    }

    /**
     * 分享媒体图片
     */
    fun shareToMediaWithImg(context: Activity, share_media: SHARE_MEDIA, file: File?) {

        var imageurl: UMImage
        // The same file serves as both the shared image and its thumbnail.
        imageurl = UMImage(context, file) //bitmap文件
        imageurl.setThumb(UMImage(context, file))  //缩略图

        ShareAction(context)
            .withMedia(imageurl)
            .setPlatform(share_media)
            .setCallback(shareListener)
            .share()
    }


    /**
     * 分享媒体图片
     */
    fun shareToMediaWithImgSina(
        context: Activity, shareListInfoBean: ShareListInfoBean, share_media: SHARE_MEDIA, work_title: String,
        nickname: String, owner: String, intro: String, platform: String, auth_no: String,
        poster: String, pic_scale: Double
    ) {
        // Renders the poster asynchronously. The resulting file reaches this share only through
        // the global listener installed below, which savePicture calls once the Glide callback has
        // saved the bitmap.
        createBitmapSinaWithString(
            context,
            work_title,
            nickname, intro, platform, owner, auth_no, poster, shareListInfoBean.share_info.jump_url, pic_scale
        )
        setListener(object : Listener {
            override fun onSuccess(path: File?) {
                // A null file, or onFail, leaves the share unstarted, and the listener stays
                // installed until removeListener is called.
                path?.let {
                    var imageurl = UMImage(context, path)
                    imageurl.setThumb(UMImage(context, path))  //缩略图

                    ShareAction(context)
                        .withMedia(imageurl)
                        .setPlatform(share_media)
                        .setCallback(shareListener)
                        .share()
                }
            }

            override fun onFail() {
            }

        })

    }

    /**
     * Builds the poster off-screen from a layout that must contain img_work, img_qrcode,
     * tv_work_title, tv_work_info, tv_trade_platform, tv_trade_owner, tv_auth_no and tv_auth_hash.
     * Nothing is saved until the poster image loads.
     */
    fun createBitmapSinaWithString(
        context: Activity, work_title: String, nickname: String, intro: String,
        platform: String, owner: String, auth_no: String, poster: String, url: String, pic_scale: Double,
        layout_id:Int?=0
    ) {
        var layout: Int? = R.layout.share_view_chain_info
        // The default layout_id of 0 keeps share_view_chain_info; any other id replaces it.
        if(layout_id!=0) layout=layout_id
        val layoutInflater = context.getLayoutInflater()
        val houseShareInflater = layoutInflater.inflate(layout!!, null) //要转换的布局
        val mIvSharePhoto = houseShareInflater.findViewById<ImageView>(R.id.img_work)
        val img_qrcode = houseShareInflater.findViewById<ImageView>(R.id.img_qrcode)
        val padding = DisplayManagerUtil.dip2px(context, 80F)  //padding之和
        var screen = DisplayManagerUtil.dip2px(context, 400F) //屏幕宽度
        // For example, if dip2px returns 800 and 160, the width is 640. With pic_scale 1.6 the
        // height is 400.0, which is truncated to 400 below. A pic_scale of 0 would give an
        // infinite height.
        var imageWidth = screen - padding //图片宽度
        var imageHeight = imageWidth / pic_scale

        val imageParams = houseShareInflater.findViewById<ImageView>(R.id.img_work).layoutParams
        imageParams.height = imageHeight.toInt()
        LogUtils.e("imageHeight测量", imageHeight.toString())
        LogUtils.e("imageHeight测量", imageHeight.toInt().toString())
        imageParams.width = imageWidth
        houseShareInflater.findViewById<ImageView>(R.id.img_work).layoutParams = imageParams

        // The QR code encodes the share url and is built synchronously on the calling thread
        // before Glide puts it in img_qrcode.
        val b = saveQrcodeView(context, url)
        Glide
            .with(context)
            .load(b)
            .into(img_qrcode)

        val tv_work_title = houseShareInflater.findViewById<TextView>(R.id.tv_work_title)
        tv_work_title.text = work_title
        // An empty intro leaves only the author line; otherwise the introduction goes on a second
        // line.
        if (intro.length > 0) {
            houseShareInflater.findViewById<TextView>(R.id.tv_work_info).text = "作者：" + nickname + "\n作品介绍：" + intro
        } else {
            houseShareInflater.findViewById<TextView>(R.id.tv_work_info).text = "作者：" + nickname
        }
        houseShareInflater.findViewById<TextView>(R.id.tv_trade_platform).text = "发售平台：" + platform
        houseShareInflater.findViewById<TextView>(R.id.tv_trade_owner).text = "持有者：" + owner
        val tv_auth_no = houseShareInflater.findViewById<TextView>(R.id.tv_auth_no)
        val tv_auth_hash = houseShareInflater.findViewById<TextView>(R.id.tv_auth_hash)
        // Without auth_no, the placeholder text is set but both the hash and its label are hidden,
        // so neither takes up space in the captured bitmap.
        if (auth_no.length > 0) {
            tv_auth_hash.text = auth_no
        } else {
            tv_auth_hash.text = context.getString(R.string.string_waiting_chain)
            tv_auth_hash.visibility = View.GONE
            tv_auth_no.visibility = View.GONE
        }

        // The capture and save happen only in this callback. If the poster fails to load, no file
        // is written and no listener is called.
        Glide.with(context).asBitmap().load(
            poster
        ).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                mIvSharePhoto.setImageBitmap(resource)
                houseShareInflater.setDrawingCacheEnabled(true)
                // The inflated view is attached to no window, so it is measured UNSPECIFIED on
                // both axes to get its natural size and then laid out at 0,0. Without this the
                // drawing cache would have no size.
                houseShareInflater.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                houseShareInflater.layout(
                    0, 0, houseShareInflater.getMeasuredWidth(),
                    houseShareInflater.getMeasuredHeight()
                )
                val bitmap = houseShareInflater.getDrawingCache()
                // Every poster is saved under the fixed name "share", so each save overwrites the
                // last one.
                savePicture(context, bitmap, "share")

            }

        })
    }

    /**
     * Same poster build as createBitmapSinaWithString, plus a participant rank, a deposit time and
     * a round head photo. The layout must also contain tv_reservation_no, tv_trade_time and
     * img_head.
     */
    fun createBitmapSinaWithStringDeposite(
        context: Activity, work_title: String, nickname: String, intro: String,
        platform: String, owner: String, auth_no: String, poster: String, url: String, pic_scale: Double,
        deposit_time:Long, user_rank:Int,head_photo:String,
        layout_id:Int?=0
    ) {
        var layout: Int? = R.layout.share_view_chain_info
        if(layout_id!=0) layout=layout_id
        val layoutInflater = context.getLayoutInflater()
        val houseShareInflater = layoutInflater.inflate(layout!!, null) //要转换的布局
        val mIvSharePhoto = houseShareInflater.findViewById<ImageView>(R.id.img_work)
        val img_qrcode = houseShareInflater.findViewById<ImageView>(R.id.img_qrcode)
        val padding = DisplayManagerUtil.dip2px(context, 80F)  //padding之和
        var screen = DisplayManagerUtil.dip2px(context, 400F) //屏幕宽度
        var imageWidth = screen - padding //图片宽度
        var imageHeight = imageWidth / pic_scale

        val imageParams = houseShareInflater.findViewById<ImageView>(R.id.img_work).layoutParams
        imageParams.height = imageHeight.toInt()
        LogUtils.e("imageHeight测量", imageHeight.toString())
        LogUtils.e("imageHeight测量", imageHeight.toInt().toString())
        imageParams.width = imageWidth
        houseShareInflater.findViewById<ImageView>(R.id.img_work).layoutParams = imageParams

        val b = saveQrcodeView(context, url)
        Glide
            .with(context)
            .load(b)
            .into(img_qrcode)

        val tv_work_title = houseShareInflater.findViewById<TextView>(R.id.tv_work_title)
        tv_work_title.text = work_title
        if (intro.length > 0) {
            houseShareInflater.findViewById<TextView>(R.id.tv_work_info).text = "作者：" + nickname + "\n作品介绍：" + intro
        } else {
            houseShareInflater.findViewById<TextView>(R.id.tv_work_info).text = "作者：" + nickname
        }
        houseShareInflater.findViewById<TextView>(R.id.tv_trade_platform).text = "发售平台：" + platform
        houseShareInflater.findViewById<TextView>(R.id.tv_trade_owner).text = "持有者：" + owner

        houseShareInflater.findViewById<TextView>(R.id.tv_reservation_no).text = "我是第"+user_rank+"位参与者"
        // deposit_time is formatted by TimeStampUtil.transToStringWithSlash and prefixed with the
        // booking-time label.
        houseShareInflater.findViewById<TextView>(R.id.tv_trade_time).text = "预定时间："+ TimeStampUtil.transToStringWithSlash(deposit_time)

        val tv_auth_no = houseShareInflater.findViewById<TextView>(R.id.tv_auth_no)
        val tv_auth_hash = houseShareInflater.findViewById<TextView>(R.id.tv_auth_hash)
        if (auth_no.length > 0) {
            tv_auth_hash.text = auth_no
        } else {
            tv_auth_hash.text = context.getString(R.string.string_waiting_chain)
            tv_auth_hash.visibility = View.GONE
            tv_auth_no.visibility = View.GONE
        }

        val headImg = houseShareInflater.findViewById<ImageView>(R.id.img_head)

        // ImageLoadUtils fills the head view itself; the Glide request below loads the same photo
        // again.
        ImageLoadUtils.loadHeadImage(context,head_photo,headImg)

        // Its onResourceReady only starts loadImageWork, so the poster is drawn and saved only
        // after the head photo load delivers a bitmap. The error drawable does not trigger that
        // callback.
        Glide.with(context).asBitmap().load(
            head_photo
        ).apply(
            RequestOptions().transforms(
                CircleCrop(),
                RoundedCorners(DisplayManagerUtil.dip2px(context, 12F))
            )
                .error(R.drawable.failure_head)
                .placeholder(R.drawable.failure_head)
        ).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                loadImageWork(context,poster,houseShareInflater)
            }

        })



    }

    /**
     * Loads the poster with a center crop and 4dp rounded corners, then runs the same measure,
     * layout, capture and save sequence as createBitmapSinaWithString, on the view passed in.
     */
    fun loadImageWork(context: Activity,poster: String,houseShareInflater: View){
        val mIvSharePhoto = houseShareInflater.findViewById<ImageView>(R.id.img_work)
        Glide.with(context).asBitmap().load(
            poster
        ).apply(
            RequestOptions().transforms(
                CenterCrop(),
                RoundedCorners(DisplayManagerUtil.dip2px(context, 4F))
            )

        ).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                mIvSharePhoto.setImageBitmap(resource)
                houseShareInflater.setDrawingCacheEnabled(true)
                houseShareInflater.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                houseShareInflater.layout(
                    0, 0, houseShareInflater.getMeasuredWidth(),
                    houseShareInflater.getMeasuredHeight()
                )
                val bitmap = houseShareInflater.getDrawingCache()
                savePicture(context, bitmap, "share")


            }

        })

    }

    /**
     * 生成中间带应用图标的二维码
     */
    fun saveQrcodeView(context: Context, url: String): Bitmap {
        // The launcher icon is handed to the encoder as the logo drawn in the middle of the code.
        val logoBitmap =
            BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_launcher)

        //合成二维码
        return QRCodeEncoder.syncEncodeQRCode(
            url, BGAQRCodeUtil.dp2px(context, 64F),
            Color.parseColor("#000000"), logoBitmap
        )
    }

    /**
     * 保存图片的方法。
     * @param context
     * @param bm
     * @param fileName
     */
    fun savePicture(context: Context, bm: Bitmap?, fileName: String?,
                    saveListener: Listener? = null
    ) {
        //处理动态获取申请权限问题
        if (PermissionChecker.isCheckWriteExternalStorage(context) && PermissionChecker.isCheckReadExternalStorage(context)) {
            // A null bitmap returns early without calling either listener.
            if (bm == null) {
                LogUtils.i("xing", "savePicture: ------------------图片为空------")
                return
            }

            val externalFilesDir = context.getExternalFilesDir(null)
            val folder = File(externalFilesDir?.absolutePath + "/ahaimage")
            if (!folder.exists()) { //如果图库不存在的话那么久系统默认创建，
                folder.mkdirs()
            }
            // The file is created if needed; FileOutputStream then truncates any earlier content
            // before the JPEG is written at quality 80.
            val myCaptureFile = File(folder, fileName)
            try {
                if (!myCaptureFile.exists()) {
                    myCaptureFile.createNewFile()
                }
                val bos = BufferedOutputStream(FileOutputStream(myCaptureFile))
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                bos.flush()
                bos.close()
                // Both the global listener and saveListener get the file. No MediaStore row is made
                // here: the gallery copy is made by saveToGallery ("下载").
                listener?.onSuccess(myCaptureFile)
                saveListener?.onSuccess(myCaptureFile)

            } catch (e: IOException) {
                // Any IOException reports onFail to both listeners; the permission check here only
                // adds a log line.
                if (!PermissionChecker.isCheckWriteExternalStorage(context)) {
                    LogUtils.e("没有写入权限")
                }
                e.printStackTrace()
                listener?.onFail()
                saveListener?.onFail()
            }
        } else {
            // Without both storage permissions this only asks for them with request code 0.
            // Nothing is saved and neither listener is called, so the caller must try again. In
            // this branch the context must be an Activity, or the cast throws.
            EasyPermissions.requestPermissions(
                context as Activity,
                "此功能需要申请读取写入内存权限，否则无法正常使用，是否打开设置",
                0,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Copies an existing JPEG file into the shared image collection under its own file name. On
     * failure nothing is reported back to the caller.
     */
    fun saveToGallery(context: Context, photoFile: File) {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10, IS_PENDING = 1 keeps the new row hidden from other apps until
                // the copy is done.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }

        val contentResolver = context.contentResolver
        val collectionUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        val imageUri = contentResolver.insert(collectionUri, contentValues)

        // If insert returns null, nothing is written. If openOutputStream returns null, no bytes
        // are copied.
        imageUri?.let { uri ->
            try {
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    photoFile.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                // 更新 MediaStore（Android 10+）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The values are cleared first so that only IS_PENDING is updated, which
                    // publishes the finished image.
                    contentValues.clear()
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    contentResolver.update(uri, contentValues, null, null)
                }
            } catch (e: IOException) {
                // A failed copy removes the half-written row so no empty entry is left in the
                // gallery.
                contentResolver.delete(uri, null, null)
                e.printStackTrace()
            }
        }
    }


    /**
     * Every ShareAction here uses this callback. All four methods do nothing, so share results,
     * errors and cancels never reach the callers.
     */
    private val shareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

    /**
     * The single global slot that savePicture notifies after every save attempt. Callers share it,
     * so setting a new listener replaces the previous one.
     */
    private var listener: Listener? = null

    /**
     * Replaces any earlier listener; the new one then receives the result of every later
     * savePicture call until removeListener is called.
     */
    fun setListener(listener: ShareUtils.Listener) {
        ShareUtils.listener = listener
    }

    fun removeListener() {
        listener = null
    }

    /**
     * The save result: onSuccess receives the written file, and onFail reports an IOException
     * during the write.
     */
    interface Listener {

        fun onSuccess(path: File?)

        fun onFail()
    }

}
