/*
 * Shows each downloadable picture's poster at list width with a capped height, plus a caption
 * giving its pixel dimensions.
 */
package com.cytetro.cytetro.home.adapter

import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseListAdapter
import com.cytetro.cytetro.publish.bean.DownloadPicBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DownloadPicAdapter() : BaseListAdapter<DownloadPicBean>(R.layout.item_download_pic) {

    /**
     * Screen width minus 32dp of side margins. For example, a 1080px screen at density 3 gives
     * 1080-96 = 984px.
     */
    private val picWidth =
        DisplayManagerUtil.getScreenWidth() - DisplayManagerUtil.dip2px(32f)
    /**
     * Caps the height at 1.28 times the width. For example, 984*1.28 = 1259.52, which is truncated
     * to 1259 when applied.
     */
    private val picMaxHeight = picWidth * 1.28

    override fun convert(
        holder: BaseViewHolder, item: DownloadPicBean
    ) {
        val view = holder.getView<ImageView>(R.id.download_cover)
        view.maxHeight = picMaxHeight.toInt()
        ImageLoadUtils.loadImage(
            context,
            item.poster,
            view
        )

        // Builds the caption from the item's width and height, for example "作品尺寸：1920*1080".
        holder.setText(R.id.download_size, "作品尺寸：" + item.width + "*" + item.height)
    }
}
