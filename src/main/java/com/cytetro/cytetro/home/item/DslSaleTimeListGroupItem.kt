/*
 * Draws one hour header in a time-grouped sale list: the init block fixes the row layout, and each
 * bind fills that layout from the attached WorksWithTimeList. The hour label and the visibility of
 * the expand hint and arrow are recomputed on every bind.
 */
package com.cytetro.cytetro.home.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.WorksWithTimeList
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder

class DslSaleTimeListGroupItem(var context: Context, var worksWithTimeList: WorksWithTimeList) : DslAdapterItem() {
    var itemText: CharSequence? = null

    init {
        itemLayoutId = R.layout.item_calendar_header
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)

        itemHolder.v<TextView>(R.id.tv_header_time)
            ?.text = worksWithTimeList.hour + ":00"
        // Both branches set visibility because recycled rows keep whatever the last bind left. A
        // total of 3 shows the expand hint and arrow, while a total of 2 or less hides them.
        if (worksWithTimeList.total > 2) {
            itemHolder.v<TextView>(R.id.tv_header_expanded)
                ?.visibility = View.VISIBLE
            itemHolder.v<ImageView>(R.id.icon_arrow)
                ?.visibility = View.VISIBLE
        } else {
            itemHolder.v<TextView>(R.id.tv_header_expanded)
                ?.visibility = View.GONE
            itemHolder.v<ImageView>(R.id.icon_arrow)
                ?.visibility = View.GONE
        }
    }
}
