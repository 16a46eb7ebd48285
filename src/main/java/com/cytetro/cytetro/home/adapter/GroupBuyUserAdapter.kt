/*
 * Lists the buyers of a group purchase with an avatar, the nickname plus a fixed suffix, and a
 * shortened trade hash. The list becomes an endless loop once it holds more than minCount entries.
 * In loop mode the adapter reports Int.MAX_VALUE items, and getItem and getItemViewType fold each
 * position back into the data with a modulo, so all three overrides must keep the same size test.
 */
package com.cytetro.cytetro.home.adapter

import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseListAdapter
import com.cytetro.cytetro.home.bean.BuyerListBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupBuyUserAdapter(private val minCount: Int) :
    BaseListAdapter<BuyerListBean>(R.layout.item_group_buy_user) {

    override fun convert(holder: BaseViewHolder, item: BuyerListBean) {
        ImageLoadUtils.loadHeadImage(
            context, item.author.head_photo,
            holder.getView<ImageView>(R.id.item_user_avatar)
        )
        holder.setText(R.id.item_user_name, "${item.author.nickname} 已拼")
        // Hashes longer than 12 characters are cut to their first 12 characters plus "..."; hashes
        // of 12 or fewer are shown whole.
        val trade: String = if (item.chain_info.trade_hash.length > 12) {
            item.chain_info.trade_hash.substring(0, 12) + "..."
        } else {
            item.chain_info.trade_hash
        }
        holder.setText(
            R.id.item_user_address,
            trade
        )

    }

    /**
     * 重写获取item的方法，使position循环变化
     */
    override fun getItem(position: Int): BuyerListBean {
        return if (data.size > minCount) {
            // With 5 buyers, position 12 maps to 12 % 5 = 2, the third buyer.
            val newPosition = position % data.size
            return data[newPosition]
        } else {
            data[position]
        }
    }

    /**
     * 重写获取itemViewType的方法，使position循环变化
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.size > minCount) {
            val size = data.size
            // The divisor is kept at 1 or more so the modulo can never divide by zero.
            val newPosition = position % if (size <= 0) 1 else size
            super.getItemViewType(newPosition)
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * 获取Item个数，重写此方法使Item个数变为 Int.MAX_VALUE 即可实现无限轮播
     */
    override fun getDefItemCount(): Int {
        return if (data.size > minCount) Int.MAX_VALUE else data.size
    }
}
