package com.cytetro.cytetro.home.adapter

import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseListAdapter
import com.cytetro.cytetro.publish.bean.DownloadPicBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Thumbnail tab strip for downloadable pictures. Each tab loads its poster with 2-unit rounded
 * corners, and the tab whose position equals selectIndex gets the highlight background.
 */
class DownloadPicTabAdapter : BaseListAdapter<DownloadPicBean>(R.layout.item_download_pic_tab) {
    /**
     * Adapter position of the highlighted tab, starting at the first. It is a plain field, so
     * changing it does not rebind rows, and callers must refresh the affected items.
     */
    var selectIndex: Int = 0

    override fun convert(
        holder: BaseViewHolder, item: DownloadPicBean
    ) {
        ImageLoadUtils.loadImageCorners(
            context,
            item.poster,
            holder.getView<ImageView>(R.id.download_pic_tab_cover), 2f
        )


        // The else branch clears the background with resource 0, so a recycled view that was
        // highlighted before does not keep the highlight.
        if (selectIndex == holder.layoutPosition) {
            holder.setBackgroundResource(
                R.id.download_pic_tab_parent,
                R.drawable.bg_download_pic_tab
            )
        } else {
            holder.setBackgroundResource(R.id.download_pic_tab_parent, 0)
        }
    }
}
