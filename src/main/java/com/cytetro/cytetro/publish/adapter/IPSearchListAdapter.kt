/*
 * Binds search result rows that may hold either IP tags or label tags, choosing the text and the
 * left icon by the runtime type of each item.
 */
package com.cytetro.cytetro.publish.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import java.util.ArrayList

class IPSearchListAdapter<T>(
    val context: Context,
    dataList: ArrayList<T>
) : CommonAdapter<T>(context, dataList, R.layout.btn_ip_search) {


    override fun bindData(holder: ViewHolder, data: T, position: Int) {
        // Items that are neither IPTagBean nor LabelTagBean fail both checks and leave the row
        // views as they are.
        if (data is IPTagBean) {
            holder.getView<TextView>(R.id.btn_tv).text = data.ip_name
            // auth_type 1 gets icon01, and any other value, including 0, gets icon02.
            if(data.auth_type==1){
                holder.itemView.findViewById<ImageView>(R.id.btn_left_iv)
                    .setImageResource(R.drawable.fbpage_ip_icon01)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.btn_left_iv)
                    .setImageResource(R.drawable.fbpage_ip_icon02)
            }
            holder.itemView.setOnClickListener {

            }
        } else if (data is LabelTagBean) {
            holder.getView<TextView>(R.id.btn_tv).text = data.label_name
            // Label rows always get the same search-result icon, with no auth_type check.
            holder.itemView.findViewById<ImageView>(R.id.btn_left_iv).setImageResource(
                R.drawable.icon_label_search_result
            )
            holder.itemView.setOnClickListener {

            }
        }

    }

}
