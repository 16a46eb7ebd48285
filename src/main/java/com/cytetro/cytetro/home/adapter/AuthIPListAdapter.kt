/*
 * Binds each IpHotBean to a row of the item_auth_ip_list layout: the thumbnail is loaded
 * center-cropped into the picture view and the name and intro fill the two text views. Tapping a
 * row opens IPDetailActivity for that item.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.IpHotBean
import com.cytetro.cytetro.home.view.IPDetailActivity
import com.cytetro.cytetro.util.ImageLoadUtils

class AuthIPListAdapter(val context: Context, dataList: ArrayList<IpHotBean>) :
    CommonAdapter<IpHotBean>(context, dataList, R.layout.item_auth_ip_list) {

    override fun bindData(holder: ViewHolder, data: IpHotBean, position: Int) {
        ImageLoadUtils.loadImageCenterCropWithErrorBackGroud(context, data.pic_thumb, holder.getView<ImageView>(R.id.img_ip_pic))
        holder.setText(R.id.tv_ip_name, data.ip_name)
        holder.setText(R.id.tv_description, data.intro)
        holder.setText(R.id.tv_ip_name,data.ip_name)
        holder.setOnItemClickListener {
            val intent = Intent(context, IPDetailActivity::class.java)
            // The click handler captures this row's data, so each row passes its own ip_id under
            // the extra key "ip_id".
            intent.putExtra("ip_id", data.ip_id)
            context.startActivity(intent)
        }
    }


}
