/*
 * Binds IP entries into item_work_detail_ip rows. Each row shows the entry's rounded thumbnail,
 * its name and its intro, and a join mark that depends on auth_type.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.util.ImageLoadUtils
import java.util.ArrayList

class WorkDetailIPAdapter(val context: Context, dataList: ArrayList<IPInfoBean>) :
    CommonAdapter<IPInfoBean>(context, dataList, R.layout.item_work_detail_ip) {
    override fun bindData(holder: ViewHolder, data: IPInfoBean, position: Int) {
        ImageLoadUtils.loadImage4Corners(
            context,
            data.pic_thumb,
            holder.getView<ImageView>(R.id.img_ip_pic)
        )
        holder.setText(R.id.tv_ip_name, data.ip_name)
        holder.setText(R.id.tv_info, data.intro)
        // auth_type 2 hides the join mark and any other value shows it. Both branches set the
        // visibility because row views are reused.
        if (data.auth_type == 2) {
            holder.setViewVisibility(R.id.img_is_join, View.GONE)
        } else {
            holder.setViewVisibility(R.id.img_is_join, View.VISIBLE)
        }
    }
}
