/*
 * Binds each WorkItemBean into a sale calendar row showing the thumbnail, price, title, author
 * nickname, limited quantity, likes and a purchase-reminder button. The button's look comes from
 * is_remind on each bind. A tap on an item not yet reminded switches the look at once and passes
 * the row position and the pre-tap is_remind to the hosting SaleCalendarDateDetailActivity through
 * setUserSaleNotice.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.fragment.SaleCalendarDateDetailActivity
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.NumberUtils
import java.util.ArrayList

class SaleDateListAdapter(val context: Context, data: ArrayList<WorkItemBean>) :
    CommonAdapter<WorkItemBean>(context, data, R.layout.item_home_sale_calendar) {
    override fun bindData(holder: ViewHolder, data: WorkItemBean, position: Int) {
        ImageLoadUtils.loadImage12Corners(context, data.pic_thumb, holder.getView(R.id.img_calendar))
        data.price_show?.let {
            setPriceView(context, holder.getView(R.id.tv_price), it, 12, 18)
        }
        // A null or empty title clears tv_work_title.
        if (data.work_title != null && data.work_title?.isNotEmpty()!!) {
            holder.setText(R.id.tv_work_title, data.work_title.toString())
        } else {
            holder.setText(R.id.tv_work_title, "")
        }
        holder.setText(R.id.tv_nick_name, data.author?.nickname ?: "")
        holder.setText(R.id.tv_sale_num, "限量: "+ data.sale_num +"份")
        // Zero or negative likes hide the count, but its text is still set, so the count is
        // current if a later bind shows it.
        holder.getView<TextView>(R.id.tv_like_num).visibility =
            if (data.likes_num > 0) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_like_num, NumberUtils.transToString(data.likes_num))

        // Only is_remind == 1 counts as already reminded; any other value shows the active "购买提醒"
        // button.
        if (data.is_remind == 1) {
            holder.getView<Button>(R.id.btn_buy_notify)
                .setBackgroundResource(R.drawable.bg_btn_already_notify_disabled)
            holder.getView<Button>(R.id.btn_buy_notify).text = "已设置提醒"
        } else {
            holder.getView<Button>(R.id.btn_buy_notify).setBackgroundResource(R.drawable.btn_sale_notify)
            holder.getView<Button>(R.id.btn_buy_notify).text = "购买提醒"
        }
        holder.getView<Button>(R.id.btn_buy_notify).setOnClickListener {
            // The check reads data.is_remind at tap time, and this listener never changes it, so
            // the activity receives the old value. The context cast throws ClassCastException if
            // the adapter is hosted by any other context.
            if (data.is_remind != 1) {
                holder.getView<Button>(R.id.btn_buy_notify).setBackgroundResource(R.drawable.bg_btn_already_notify_disabled)
                holder.getView<Button>(R.id.btn_buy_notify).text = "已设置提醒"
                (context as SaleCalendarDateDetailActivity).setUserSaleNotice(
                    position,
                    data.is_remind
                )
            }
        }
    }
}
