/*
 * Renders each ShareItemBean as a label and an icon in an item_share row. The label is item.id,
 * with every "分享到" removed when useShareTitle is false, so "分享到好友" becomes "好友". The icon is the
 * drawable img when url is null or empty; otherwise url is loaded as a circle image.
 */
package com.cytetro.cytetro.home.adapter

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseListAdapter
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShareAdapter(private val useShareTitle: Boolean = true)
    : BaseListAdapter<ShareItemBean>(R.layout.item_share) {

    override fun convert(holder: BaseViewHolder, item: ShareItemBean) {
        val text = if (useShareTitle) item.id else item.id.replace("分享到", "")
        holder.setText(R.id.tv_share_icon, text)

        if (item.url.isNullOrEmpty()) {
            holder.setImageResource(R.id.img_share_icon, item.img)
        } else {
            ImageLoadUtils.loadCircleImage(
                context,
                item.url,
                holder.getView(R.id.img_share_icon)
            )
        }
    }
}
