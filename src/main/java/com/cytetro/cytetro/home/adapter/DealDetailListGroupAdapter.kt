/*
 * Adapter for DealDetailBean lists on the item_auth_ip_list layout. bindData sets no fields, so
 * each row shows the layout as inflated.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.DealDetailBean

class DealDetailListGroupAdapter(val context: Context, dataList: ArrayList<DealDetailBean>) :
    CommonAdapter<DealDetailBean>(context, dataList, R.layout.item_auth_ip_list) {

    override fun bindData(holder: ViewHolder, data: DealDetailBean, position: Int) {
    }


}
