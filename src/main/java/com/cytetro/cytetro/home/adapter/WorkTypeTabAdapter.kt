/*
 * Shows a row of text tabs, drawing the tab at selectIndex in bold primary colour and every other
 * tab in regular secondary colour.
 */
package com.cytetro.cytetro.home.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WorkTypeTabAdapter(list: MutableList<String>) :
    BaseListAdapter<String>(R.layout.item_work_type_tab, list) {

    /**
     * A plain field with no setter, so changing it redraws nothing until the caller notifies the
     * adapter. The value 0 highlights the first tab.
     */
    var selectIndex = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvTab = holder.getView<TextView>(R.id.tv_tab)
        tvTab.text = item
        // The match uses the holder's layoutPosition, so selectIndex counts rows as laid out.
        if (selectIndex == holder.layoutPosition) {
            tvTab.setTextColor(context.getColor(com.cytetro.cytetro.R.color.textPrimary))
            tvTab.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            tvTab.setTextColor(context.getColor(com.cytetro.cytetro.R.color.textSecondary))
            tvTab.setTypeface(Typeface.DEFAULT)
        }

    }
}
