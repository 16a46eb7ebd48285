/*
 * Binds a list of IP tags into selected-style buttons, showing each tag's name and an icon picked
 * by its auth_type.
 */
package com.cytetro.cytetro.publish.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.publish.bean.IPTagBean
import java.util.ArrayList

class IPTagAdapter(
    val context: Context,
    dataList: ArrayList<IPTagBean>,
    layoutId: Int
) : CommonAdapter<IPTagBean>(context, dataList, R.layout.btn_ip_selected) {

    override fun bindData(holder: ViewHolder, data: IPTagBean, position: Int) {
        holder.getView<TextView>(R.id.btn_tv).text = data.ip_name
        // Example: auth_type 1 shows fbpage_ip_icon01, while 2 or 0 shows fbpage_ip_icon02.
        if(data.auth_type==1){
            holder.getView<ImageView>(R.id.btn_left_iv).setImageResource(R.drawable.fbpage_ip_icon01)
        }else{
            holder.getView<ImageView>(R.id.btn_left_iv).setImageResource(R.drawable.fbpage_ip_icon02)
        }

    }

}
