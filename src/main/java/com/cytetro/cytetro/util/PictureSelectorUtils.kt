/*
 * Opens the PictureSelector image gallery for single selection in two variants and passes the
 * picked list to a caller lambda. Both build a PictureSelectorStyle and fill it through the
 * setSelectorStyle extension. Both set a three-column grid, at most one selection and a Glide
 * image engine, swap in custom layouts by resource source, and route onResult to clickConfirm.
 * getWorkPic takes its context from DialogX's BaseDialog and adds a minimum size and a query
 * filter. openSelector uses the passed context and also styles the preview.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.setSelectorStyle
import com.cytetro.cytetro.widget.GlideEngine
import com.kongzue.dialogx.interfaces.BaseDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import java.util.ArrayList

object PictureSelectorUtils {
    /**
     * This method takes no context argument. Both the style and the selector use
     * BaseDialog.getContext(), so it relies on whatever context DialogX holds at call time.
     */
    fun getWorkPic(
        clickConfirm:(ArrayList<LocalMedia>) -> Unit
    ) {
        val selectorStyle = PictureSelectorStyle()
        //2.1 设置对应颜色，文字，边框，样式
        BaseDialog.getContext().setSelectorStyle(selectorStyle)
        PictureSelector.create(BaseDialog.getContext()).openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageSpanCount(3)
            .setMaxSelectNum(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true)
            .setSelectMinWidth(800) // 最小宽度800
            .setSelectMinHeight(800) // 最小高度800
            .setQueryFilterListener(object : OnQueryFilterListener {
                // The item is ignored and the method returns false in every case.
                override fun onFilter(item: LocalMedia): Boolean {
                    return false
                }
            })
            .setInjectLayoutResourceListener { context, resourceSource ->
                // 按资源来源替换自定义布局
                val layout: Int = when (resourceSource) {
                    2 -> R.layout.ps_custom_fragment_preview
                    3 -> R.layout.ps_custom_item_grid_image
                    6 -> R.layout.ps_custom_album_folder_item
                    1 -> R.layout.ps_3title_fragment_selector
                    else -> 0
                }
                layout
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    clickConfirm.invoke(result)
                }

                // Cancelling does nothing, so clickConfirm runs only when a result arrives.
                override fun onCancel() {}
            })
    }

    /**
     * Unlike getWorkPic, this sets no minimum size or query filter, maps source 1 to a different
     * selector layout and has no mapping for source 6.
     */
    fun openSelector(
        activity:Context,
        clickConfirm:(ArrayList<LocalMedia>) -> Unit
    ){
        val selectorStyle = PictureSelectorStyle()
        //2.1 设置对应颜色，文字，边框，样式
        activity.setSelectorStyle(selectorStyle)
        //2.2 设置预览界面的样式
        ImagePreviewUtils.setCustomerStyle(activity,selectorStyle)
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageSpanCount(3)
            .setMaxSelectNum(1)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isMaxSelectEnabledMask(true)
            .setInjectLayoutResourceListener { context, resourceSource ->
                // 按资源来源替换自定义布局
                val layout: Int = when (resourceSource) {
                    // This map covers only sources 1, 2 and 3; any other source returns 0.
                    2 -> R.layout.ps_custom_fragment_preview
                    3 -> R.layout.ps_custom_item_grid_image
                    1 -> R.layout.ps_head_fragment_selector
                    else -> 0
                }
                layout
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    clickConfirm.invoke(result)
                }

                // A cancelled selection leaves clickConfirm uncalled.
                override fun onCancel() {}
            })
    }
}
