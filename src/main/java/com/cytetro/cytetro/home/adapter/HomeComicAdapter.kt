/*
 * Binds work items into full-width cover cards with a 16:9 image, title, intro and tag image, and
 * opens the reading screen when a card is tapped. Screen width and padding are measured on the
 * first bind and cached, while the image height is derived from the width on every bind. The
 * adapter registers itself as its own item-click listener in init, so taps are routed to
 * onItemClick.
 */
package com.cytetro.cytetro.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.util.BigDecimalUtils
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeComicAdapter(data: ArrayList<WorkItemBean>, var type: String = "") :
    BaseLoadMoreListAdapter<WorkItemBean>(R.layout.item_home_comic, data), OnItemClickListener {
    var imageWidth: Int = 0
    var imageHeight: Double = 0.0
    var screenWidth: Int = 0
    var padding: Int = 0


    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: WorkItemBean) {
        if (screenWidth == 0) {
            DisplayManagerUtil.getScreenWidth(context)?.let { screenWidth = it }
        }
        if (padding == 0) {
            padding = DisplayManagerUtil.dip2px(context, 32f)
        }
        if (imageWidth == 0) {
            // The card spans the screen minus 32dp; a 1080 px screen at density 3 gives 1080 - 96
            // = 984 px.
            imageWidth = screenWidth - padding
        }
        // Every item's pic_scale is overwritten with 16/9 here, so the height is the width divided
        // by about 1.778. For 984 px that is about 553 px once toInt truncates.
        item.pic_scale = BigDecimalUtils.div(16.0, 9.0)
        imageHeight = imageWidth / item.pic_scale
        item.work_title?.let { holder.setText(R.id.tv_title, it) }
        item.intro?.let { holder.setText(R.id.textView10, it) }
        if (imageWidth != 0) {
            val layoutParams: ViewGroup.LayoutParams =
                holder.getView<ImageView>(R.id.img_home_comic).layoutParams
            layoutParams.height = imageHeight.toInt()
            layoutParams.width = imageWidth
            if (item.pic_thumb != null) {
                ImageLoadUtils.loadImageTop8Corners(
                    context,
                    item.pic_thumb.toString(),
                    holder.getView(R.id.img_home_comic)
                )
            }

            if (item.tag != null){
                ImageLoadUtils.loadImage(context,item.tag,holder.getView(R.id.img_work_tag))
            }
            // Assigning the changed params back makes the view take the new size.
            holder.getView<ImageView>(R.id.img_home_comic).layoutParams =
                layoutParams
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is looked up directly in data by the clicked position, and nothing is opened
        // when work_id is null.
        val workItemBean = data[position]
        LogUtils.e("workItemBean", "" + workItemBean + data.size)
        LogUtils.e("workItemBean", workItemBean.work_id)
        workItemBean.work_id?.let { workId ->
            IntentUtils.intentToReadComicActivity(context, workId, "")
        }
    }

}
