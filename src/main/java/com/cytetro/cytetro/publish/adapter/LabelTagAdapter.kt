/*
 * Binds each label tag into a selected-style button by writing its label_name into btn_tv; no icon
 * or click handling is set here.
 */
package com.cytetro.cytetro.publish.adapter

import android.content.Context
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.publish.bean.LabelTagBean
import java.util.ArrayList

class LabelTagAdapter(
    val context: Context,
    dataList: ArrayList<LabelTagBean>,
    layoutId: Int
) : CommonAdapter<LabelTagBean>(context, dataList, R.layout.btn_label_selected) {

    override fun bindData(holder: ViewHolder, data: LabelTagBean, position: Int) {
        holder.getView<TextView>(R.id.btn_tv).text = data.label_name
    }

}
