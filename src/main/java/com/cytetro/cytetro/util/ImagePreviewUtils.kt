/*
 * Opens full-screen image previews through PictureSelector with a shared look. Each entry point
 * builds a fresh PictureSelectorStyle, applies the context's selector theme and then
 * setCustomerStyle, and hands the style to the preview builder together with a Glide image engine.
 * showPic previews LocalMedia items the caller already holds and passes delete, switch and
 * set-first events to optional lambdas. previewWebPicNoChange wraps plain URL strings, closes on
 * scroll, can hide the download button, only records a statistics event on download and injects a
 * custom preview layout. No state is kept between calls.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.setSelectorStyle
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle

object ImagePreviewUtils {

    /**
     * currentPosition indexes mediaSelectorFiles, and isDisplayDelete goes straight to
     * startActivityPreview. A listener left null turns its event into a no-op through the safe
     * call.
     */
    fun showPic(
        context: Context,
        mediaSelectorFiles: ArrayList<LocalMedia>,
        currentPosition: Int = 0,
        isDisplayDelete: Boolean = false,
        isShowSwitchBtn: Boolean = false,
        previewDeleteListener: ((position: Int) -> Unit)? = null,
        switchImageListener: ((position: Int) -> Unit)? = null,
        setFistImageListener: ((position: Int) -> Unit)? = null
    ) {
        val selectorStyle = PictureSelectorStyle()
        context.setSelectorStyle(selectorStyle)// 设置主题
        // setCustomerStyle runs after setSelectorStyle, so for any field that both of them set,
        // the value from setCustomerStyle is the one kept.
        setCustomerStyle(context,selectorStyle)
        selectorStyle.selectMainStyle.isShowSwitchImageBtn = isShowSwitchBtn
        if (isShowSwitchBtn) {
            // When the switch button is shown, a new bottom bar style replaces the one that
            // setCustomerStyle adjusted. Its 59 dp height is therefore set again here, and the
            // count tips are turned off.
            val whiteBottomNavBarStyle = BottomNavBarStyle()
            whiteBottomNavBarStyle.isCompleteCountTips = false
            whiteBottomNavBarStyle.bottomNarBarHeight = DisplayManagerUtil.dip2px(context, 59f)
            selectorStyle.bottomBarStyle = whiteBottomNavBarStyle
        }


        PictureSelector.create(context)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .setSelectorUIStyle(selectorStyle)
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                // 预览删除图片回调
                override fun onPreviewDelete(position: Int) {
                    previewDeleteListener?.invoke(position)
                }

                // 长按图片下载回调
                override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                    return false
                }

                // 点击下载时回调
                override fun onDownLoadClick() {
                }

                // 点击切换原图/缩略图时回调
                override fun onSwitchImageClick(position: Int) {
                    switchImageListener?.invoke(position)
                }

                // Set-first clicks reach the caller the same way as delete and switch clicks,
                // carrying the preview position of the tapped item.
                override fun onSetFirstClick(position: Int) {
                    setFistImageListener?.invoke(position)
                }
            })
            .startActivityPreview(currentPosition, isDisplayDelete, mediaSelectorFiles)
    }

    fun previewWebPicNoChange(context: Context, urlStringMedias:List<String>,position:Int, hideDownLoad: Boolean = true) {
        val selectorStyle = PictureSelectorStyle()
        context.setSelectorStyle(selectorStyle)// 设置主题
        setCustomerStyle(context,selectorStyle)
        val urlMedias = arrayListOf<LocalMedia>()
        // Every URL is tagged with the PNG MIME type whatever its real format. List order is kept,
        // so position indexes urlStringMedias directly.
        for (url:String in urlStringMedias) {
            val url = LocalMedia.generateLocalMedia(url, PictureMimeType.ofPNG())
            urlMedias.add(url)
        }
        PictureSelector.create(context)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .setSelectorUIStyle(selectorStyle)
            .setScrollClosePreview(true)
            .isHidePreviewDownload(hideDownLoad)
            .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                // 预览删除图片回调
                override fun onPreviewDelete(position: Int) {
                }

                // 长按图片下载回调
                override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                    return false
                }

                // 点击下载时回调
                override fun onDownLoadClick() {
                    // A download click does nothing here except record the pic_preserve statistics
                    // event.
                    StatisticManager.onEvent(
                        "pic_preserve",
                        null, null,
                        "保存大图"
                    )
                }

                // 点击切换原图/缩略图时回调
                override fun onSwitchImageClick(position: Int) {
                }

                override fun onSetFirstClick(position: Int) {
                }
            })
            .setInjectLayoutResourceListener { context1, resourceSource ->
                if (resourceSource == 2) {
                    R.layout.ps_custom_fragment_preview
                } else 0
            }
            .startActivityPreview(position, false, urlMedias)
    }
    /**
     * Turns off numbered selection marks and sets a 59 dp bottom bar, converted to pixels for this
     * context. It also uses 完成 as the button text for both the selected and the unselected state.
     */
    fun setCustomerStyle(context: Context,selectorStyle:PictureSelectorStyle) {
        selectorStyle.selectMainStyle.isSelectNumberStyle = false
        selectorStyle.bottomBarStyle.bottomNarBarHeight = DisplayManagerUtil.dip2px(context, 59f)
        selectorStyle.selectMainStyle.selectNormalText = "完成"
        selectorStyle.selectMainStyle.selectText = "完成"
    }
}
