/*
 * Shows each TextBean's text in tv_search_option of an item_seach_text_recommend row, one row per
 * list entry, with no click handling of its own.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.TextBean
import java.util.ArrayList

class SearchTextListAdapter(val context: Context, data: ArrayList<TextBean>) :
    CommonAdapter<TextBean>(context, data, R.layout.item_seach_text_recommend) {
    override fun bindData(holder: ViewHolder, data: TextBean, position: Int) {
        holder.setText(R.id.tv_search_option, data.text)
    }
}
