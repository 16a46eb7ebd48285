/*
 * Renders a month header row in the deal-detail list, showing the year and month of the given
 * record's create_time as formatted by TimeStampUtil; it reads only the bean it was built with and
 * sets no click handler.
 */
package com.cytetro.cytetro.home.item

import android.content.Context
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.DealDetailBean
import com.cytetro.cytetro.util.TimeStampUtil
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder

class DslDealDetialListGroupItem(var context: Context, var dealDetailBean: DealDetailBean) :
    DslAdapterItem() {
    var itemText: CharSequence? = null

    init {

        itemLayoutId = R.layout.item_deal_detail_list_group
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem)
        // If tv_group is not found, `?.` skips the assignment instead of throwing.
        itemHolder.v<TextView>(R.id.tv_group)?.text = TimeStampUtil.transToChineseStringYearMonth(dealDetailBean.create_time)

    }
}
