/*
 * Loads images into ImageView widgets through Glide, with one public method for each mix of source
 * (a url wrapped in SelfGlideUrl, a plain string, a drawable resource id or a Bitmap), crop shape
 * and fallback drawable. Most loaders take the same path: they return early on a null or empty
 * source, start a request bound to the given context, set disk caching where asked, apply
 * transforms in the order given, and hand the result to the view. The object keeps no state of its
 * own. saveImage writes a bitmap to one fixed cache file, and loadBigPic fetches a file into
 * Glide's cache with no view.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.util.DisplayManagerUtil.dip2px
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import net.lucode.hackware.magicindicator.buildins.UIUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImageLoadUtils {

    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        // Returning on a null or empty url starts no request, so the view keeps its current
        // drawable and any request already running on it, and no error drawable is shown.
        if (url.isNullOrEmpty()) return

        // DiskCacheStrategy.ALL keeps both the fetched data and the transformed result, so a later
        // load of the same source can be served from disk.
        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.bg_gray_backgroud_f7fafa)
            .into(imageView)
    }

    fun loadImageWithPlaceholder(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int
    ) {
        if (url.isNullOrEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.bg_gray_backgroud_f7fafa)
            .placeholder(placeholder)
            .into(imageView)
    }

    /**
     * No disk cache strategy is set for resource ids, so Glide's default applies. A null id
     * returns before any request starts.
     */
    fun loadImage(context: Context, res: Int?, imageView: ImageView) {
        if (res == null) return
        Glide.with(context)
            .load(res)
            .error(R.drawable.bg_gray_backgroud_f7fafa)
            .into(imageView)
    }

    fun loadImageCorners(context: Context, url: String?, imageView: ImageView, corner: Float) {
        if (url.isNullOrEmpty()) return

        // CenterCrop runs before RoundedCorners, so the image is first scaled and cropped to fill
        // the view, and the corners are then cut on that cropped result. In the other order the
        // crop could cut the rounded corners away.
        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions().transforms(CenterCrop(), RoundedCorners(dip2px(context, corner)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    /**
     * A null bitmap returns early. Otherwise the same crop, rounding, placeholder and error
     * drawable as the url variant are applied to the bitmap given.
     */
    fun loadImageCorners(context: Context, bitmap: Bitmap?, imageView: ImageView, corner: Float) {
        if (bitmap == null) return

        Glide.with(context)
            .load(bitmap)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(dip2px(context, corner)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    /**
     * This is the resource-id variant of the same crop and rounding, with the radius again taken
     * from corner through dip2px.
     */
    fun loadImageCorners(context: Context, res: Int?, imageView: ImageView, corner: Float) {
        if (res == null) return

        Glide.with(context)
            .load(res)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(dip2px(context, corner)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    fun loadImage12Corners(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(dip2px(context, 12f)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    fun loadImage4Corners(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(dip2px(context, 4f)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    /**
     * Unlike loadImage4Corners, no placeholder is set, so the view shows nothing new while the
     * image loads. The error drawable is set on the request builder after apply instead of inside
     * the RequestOptions.
     */
    fun loadImage4Corner(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions().transforms(CenterCrop(), RoundedCorners(dip2px(context, 4f)))
            )
            .error(R.drawable.bg_gray_backgroud_f7fafa)
            .into(imageView)
    }

    /**
     * The string goes to Glide as it is, not wrapped in SelfGlideUrl, so Glide reads it itself,
     * and no disk cache strategy is set.
     */
    fun loadImage12CornersWithPath(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return

        Glide.with(context)
            .load(url)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(dip2px(context, 12f)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    /**
     * There is no early return, because the parameter is a non-null Int resource id.
     */
    fun loadImage12Corners(context: Context, url: Int, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(dip2px(context, 12f)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    /**
     * Only RoundedCorners is applied, with no CenterCrop, so the image keeps its own aspect and
     * the corners are cut on its own edges. How it then fits depends on the view's scaleType.
     */
    fun loadImage12CornersAll(context: Context, url: String, imageView: ImageView) {
        if (url.isEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(RoundedCorners(dip2px(context, 12f)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    fun loadImage4CornersAll(context: Context, url: String, imageView: ImageView) {
        if (url.isEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(RoundedCorners(dip2px(context, 4f)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    /**
     * This is the same crop-then-round chain as loadImageCorners with a fixed 8f radius. The url
     * must be non-null, so only the empty case returns early.
     */
    fun loadImageCenterCropWithErrorBackGroud(
        context: Context,
        url: String,
        imageView: ImageView
    ) {
        if (url.isEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(dip2px(context, 8f)))
                    .error(R.drawable.bg_gray_backgroud_f7fafa)
                    .placeholder(R.drawable.bg_gray_backgroud_f7fafa)
            )
            .into(imageView)
    }

    /**
     * Takes a nullable view and does nothing when it is null. Otherwise it delegates to the
     * four-argument overload with failure_head as placeholder.
     */
    fun loadHeadImage(context: Context, url: String?, imageView: ImageView?,) {
        if (imageView == null) return
        loadHeadImage(context, url, imageView, R.drawable.failure_head)
    }

    fun loadHeadImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int = R.drawable.failure_head
    ) {
        // A null or empty url returns before the placeholder is applied, so the view keeps its
        // previous content.
        if (url.isNullOrEmpty()) return

        // CircleCrop makes the circle first, and RoundedCorners then runs on that circular bitmap.
        // The placeholder id also serves as the error drawable, so a caller's custom placeholder
        // shows on failure too.
        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CircleCrop(), RoundedCorners(dip2px(context, 12f)))
                    .error(placeholder)
                    .placeholder(placeholder)
            )
            .into(imageView)
    }

    /**
     * The path is passed as a plain string rather than a SelfGlideUrl, with the same circle crop
     * and failure_head fallbacks as loadHeadImage.
     */
    fun loadHeadImageWithPath(context: Context, url: String, imageView: ImageView) {
        if (url.isEmpty()) return

        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CircleCrop(), RoundedCorners(dip2px(context, 12f)))
                    .error(R.drawable.failure_head)
                    .placeholder(R.drawable.failure_head)
            )
            .into(imageView)
    }

    /**
     * A resource id is always loaded with no null check. Because no disk cache strategy is set,
     * Glide's default applies.
     */
    fun loadHeadImage(context: Context, drawble: Int, imageView: ImageView) {
        Glide.with(context)
            .load(drawble)
            .apply(
                RequestOptions()
                    .transforms(CircleCrop(), RoundedCorners(dip2px(context, 12f)))
                    .error(R.drawable.failure_head)
                    .placeholder(R.drawable.failure_head)
            )
            .into(imageView)
    }

    /**
     * This differs from loadHeadImage only in its placeholder, which is a color resource, while
     * failures still show failure_head.
     */
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrEmpty()) return

        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions()
                    .transforms(CircleCrop(), RoundedCorners(dip2px(context, 12f)))
                    .error(R.drawable.failure_head)
                    .placeholder(R.color.background)
            )
            .into(imageView)
    }

    fun load() {

    }

    /**
     * Every call writes to the same shareImage.png in the app cache dir, so each call replaces the
     * image from the call before, and callers at the same time share one file.
     */
    private fun saveImage(context: Context, bitmap: Bitmap): String {
        val path: String
        val cacheDir = context.cacheDir
        val filename = "shareImage.png"
        val file = File(cacheDir, filename)
        // 判断图片是否存在，存在则先删除，然后保存图片
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The path is returned even when opening or writing the file threw, because the exceptions
        // are only printed. The file may then be missing or partly written.
        path = file.absolutePath
        return path
    }

    //下载大图
    fun loadBigPic(context: Context, poster: String) {
        // downloadOnly fetches the source into Glide's disk cache as a File without decoding it.
        // submit starts the request with no view target, and its returned future is not kept, so
        // the outcome is reached only through this listener. The poster string is loaded as it is,
        // without SelfGlideUrl.
        Glide.with(context).downloadOnly().load(poster).listener(object : RequestListener<File> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<File>?,
                isFirstResource: Boolean
            ): Boolean {
                // Shows a toast with the caller's context on failure. Returning false lets Glide
                // go on with its own failure handling.
                ToastUtils.showToast(context,"下载失败")
                return false
            }

            override fun onResourceReady(
                resource: File?,
                model: Any?,
                target: Target<File>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false tells Glide the listener did not consume the resource. The file
                // stays in Glide's cache, and nothing else is done with it here.
                return false
            }

        }).submit()

    }

    fun loadImageTop8Corners(context: Context, url: String?, imageView: ImageView) {
        // The CornerTransform is built and given its four flags before the url check, so it is
        // created even when the method then returns early. Its radius comes from UIUtil.dip2px,
        // not from the DisplayManagerUtil.dip2px the other loaders use.
        val transformation = CornerTransform(context, UIUtil.dip2px(context, 8.0));
        transformation.setExceptCorner(false, false, true, true)
        if (url.isNullOrEmpty()) return

        // Only this transform is applied, with no CenterCrop, placeholder or error drawable, so a
        // failed load leaves the view as it was.
        Glide.with(context)
            .load(SelfGlideUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(transformation)
            .into(imageView)
    }

}
