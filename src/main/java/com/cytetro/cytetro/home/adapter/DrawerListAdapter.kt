/*
 * Fills each drawer menu row of the item_drawer_list layout with the DrawerBean's image and label
 * text.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.DrawerBean

class DrawerListAdapter(val context: Context, dataList: ArrayList<DrawerBean>) :
    CommonAdapter<DrawerBean>(context, dataList, R.layout.item_drawer_list) {
    override fun bindData(holder: ViewHolder, data: DrawerBean, position: Int) {
        // data.img is passed to setImageResource, so it is a drawable resource id and not a URL.
        holder.setImageResource(R.id.img_drawer_pic, data.img)
        holder.setText(R.id.tv_drawer_text,data.text)
    }

}
