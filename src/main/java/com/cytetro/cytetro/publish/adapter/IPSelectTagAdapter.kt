/*
 * Binds selected-tag rows for a mixed list of IP and label tags. Each item gets its name, the
 * selected background for its kind and a visible right icon. The layout comes from the caller, so
 * it must contain btn_tv, btn_bg_layout and btn_right_iv, plus btn_left_iv for IP tags.
 */
package com.cytetro.cytetro.publish.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import java.util.ArrayList

class IPSelectTagAdapter<T>(
    val context: Context,
    dataList: ArrayList<T>,
    layoutId: Int
) : CommonAdapter<T>(context, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: T, position: Int) {
        if (data is IPTagBean) {
            holder.getView<TextView>(R.id.btn_tv).text = data.ip_name
            // auth_type 1 picks icon01, and every other value picks icon02.
            if (data.auth_type == 1) {
                holder.getView<ImageView>(R.id.btn_left_iv)
                    .setImageResource(R.drawable.fbpage_ip_icon01)
            } else {
                holder.getView<ImageView>(R.id.btn_left_iv)
                    .setImageResource(R.drawable.fbpage_ip_icon02)
            }
            holder.getView<RelativeLayout>(R.id.btn_bg_layout)
                .setBackgroundResource(R.drawable.bg_btn_ip_selected)
            // This adapter never hides btn_right_iv, so every bound row shows it.
            holder.getView<ImageView>(R.id.btn_right_iv).visibility = View.VISIBLE

        } else if (data is LabelTagBean) {
            // The label branch leaves btn_left_iv untouched, so that view keeps whatever image it
            // already holds.
            holder.getView<TextView>(R.id.btn_tv).text = data.label_name
            holder.getView<RelativeLayout>(R.id.btn_bg_layout)
                .setBackgroundResource(R.drawable.bg_btn_label_selected)
            holder.getView<ImageView>(R.id.btn_right_iv).visibility = View.VISIBLE
        }


    }
}
