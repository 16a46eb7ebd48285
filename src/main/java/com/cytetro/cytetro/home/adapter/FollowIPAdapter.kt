/*
 * Load-more list adapter for WorkItemBean on the item_follow_ip layout. convert binds no fields,
 * so each row shows the layout as inflated.
 */
package com.cytetro.cytetro.home.adapter

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FollowIPAdapter() : BaseLoadMoreListAdapter<WorkItemBean>(R.layout.item_follow_ip) {

    override fun convert(
        holder: BaseViewHolder, item: WorkItemBean
    ) {
    }

}
