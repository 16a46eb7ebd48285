/*
 * Binds rights into rows of item_work_right_groupbuy, each showing the right's name and its
 * unselected icon.
 */
package com.cytetro.cytetro.publish.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.publish.bean.RightBean
import com.cytetro.cytetro.util.ImageLoadUtils
import java.util.ArrayList

class RightListAdapter(
    val context: Context,
    dataList: ArrayList<RightBean>,
    layoutId: Int? = 0
) : CommonAdapter<RightBean>(context, dataList, R.layout.item_work_right_groupbuy) {

    override fun bindData(holder: ViewHolder, data: RightBean, position: Int) {
        holder.getView<TextView>(R.id.tv_right).text = data.right_name
        // The !! throws a NullPointerException if the row has no iv_img view. The icon is always
        // unselected_icon because this adapter tracks no selection.
        ImageLoadUtils.loadImage(context,data.unselected_icon, holder.getView<View>(R.id.iv_img)!! as ImageView)
    }
}
