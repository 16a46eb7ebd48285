/*
 * Declares a grouped RecyclerView adapter on the groupedadapter library, which asks its subclass
 * for group and child counts, for whether each group has a header and a footer, and for the layout
 * of each view type. The library then binds headers, footers and children through the matching
 * callbacks. The header and footer view types are passed through unchanged to the library's own
 * defaults.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder

class GroupedListAdapter : GroupedRecyclerViewAdapter {
    constructor(context: Context?) : super(context)

    override fun getGroupCount(): Int {
        TODO("Not yet implemented")
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        TODO("Not yet implemented")
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        TODO("Not yet implemented")
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        TODO("Not yet implemented")
    }

    override fun getHeaderLayout(viewType: Int): Int {
        TODO("Not yet implemented")
    }

    override fun getFooterLayout(viewType: Int): Int {
        TODO("Not yet implemented")
    }

    override fun getChildLayout(viewType: Int): Int {
        TODO("Not yet implemented")
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        TODO("Not yet implemented")
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        TODO("Not yet implemented")
    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder?,
        groupPosition: Int,
        childPosition: Int
    ) {
        TODO("Not yet implemented")
    }

    override fun getHeaderViewType(groupPosition: Int): Int {
        return super.getHeaderViewType(groupPosition)
    }

    override fun getFooterViewType(groupPosition: Int): Int {
        return super.getFooterViewType(groupPosition)
    }

}
