/*
 * Binds one deal-detail record into a list row: a rounded thumbnail, a title built from show_msg
 * and an optional content_title, the formatted creation time, a price, and an optional progress
 * tag. onItemBind runs each time the adapter binds the row and reads only the DealDetailBean given
 * at construction. Tapping the row opens DealDetailActivity with that record's trans_id.
 */
package com.cytetro.cytetro.home.item

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.DealDetailBean
import com.cytetro.cytetro.home.view.DealDetailActivity
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder

class DslDealDetialListContentItem(var context: Context, var dealDetailBean: DealDetailBean) :
    DslAdapterItem() {
    var itemText: CharSequence? = null

    init {
        itemLayoutId = R.layout.item_deal_detail_list_content
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem)

        ImageLoadUtils.loadImage12Corners(context,dealDetailBean.pic_thumb, itemHolder.img(R.id.img_header)!!)

        // A non-empty content_title is appended after show_msg with a bullet separator, so
        // show_msg "Sold" and content_title "Vol 2" give "Sold • Vol 2"; an empty content_title
        // shows show_msg alone.
        if(dealDetailBean.content_title.length > 0){
            itemHolder.v<TextView>(R.id.tv_title)?.text = dealDetailBean.show_msg + " • " + dealDetailBean.content_title
        }else{
            itemHolder.v<TextView>(R.id.tv_title)?.text = dealDetailBean.show_msg
        }
        itemHolder.v<TextView>(R.id.tv_sub_title)?.text = TimeStampUtil.transToChineseStringToSecond(dealDetailBean.create_time)

        var priceView = itemHolder.v<TextView>(R.id.tv_price)
        // The `!!` throws NullPointerException if the bound layout has no tv_price view.
        setPriceView(context, priceView!!, dealDetailBean.price_show,12, 20)

        // Both branches set visibility explicitly, because RecyclerView reuses holders and a
        // reused row could otherwise keep the previous record's tip.
        if(dealDetailBean.progress_name.length > 0){
            itemHolder.v<TextView>(R.id.tv_tip)!!.text = dealDetailBean.progress_name
            itemHolder.v<TextView>(R.id.tv_tip)!!.visibility = View.VISIBLE
        }else{
            itemHolder.v<TextView>(R.id.tv_tip)!!.visibility = View.GONE
        }

        // The click lambda reads this item's bean, so the trans_id extra comes from the record
        // bound to this row.
        itemHolder.clickItem {
            var itent = Intent(context, DealDetailActivity::class.java)
            itent.putExtra("trans_id", dealDetailBean.trans_id)
            context.startActivity(itent)
        }

    }
}
