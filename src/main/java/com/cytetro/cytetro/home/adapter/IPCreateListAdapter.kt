/*
 * Binds IP article cards in a load-more list. Each card shows the title, the creation timestamp
 * converted for display, and a rounded cover, and opens the article link in a web view when
 * tapped.
 */
package com.cytetro.cytetro.home.adapter

import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.IPArticleBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IPCreateListAdapter(data: ArrayList<IPArticleBean>) :
    BaseLoadMoreListAdapter<IPArticleBean>(R.layout.item_ip_create_card, data) {

    override fun convert(holder: BaseViewHolder, item: IPArticleBean) {
        holder.setText(R.id.tv_create_card_title, item.title)
        // The content text view is filled with the formatted creation time.
        holder.setText(
            R.id.tv_create_card_content,
            TimeStampUtil.transToUserShow(item.create_timestamp)
        )
        ImageLoadUtils.loadImage12Corners(
            context,
            item.pic_url,
            holder.getView<ImageView>(R.id.img_create_card)
        )
        // The listener is replaced on each bind, so a recycled row opens the link of the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            IntentUtils.intentToWebViewActivity(context, item.link_url)
        }
    }

}
