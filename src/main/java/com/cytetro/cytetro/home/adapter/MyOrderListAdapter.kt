/*
 * Binds each order row in the user's order list, with load-more support. Every position uses view
 * type 1 and `item_my_order`. `convert` fills the author avatar and name, the work thumbnail,
 * title and price, and a status label from `alert_show` with an optional colour. It also builds a
 * span-styled payment line, sets the rights text, and routes the card button by `work_type`.
 * Depending on `work_type`, it shows either the limit count or a group-size label.
 */
package com.cytetro.cytetro.home.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.getRightsTextView
import com.cytetro.cytetro.publish.bean.OrderBean
import com.cytetro.cytetro.setLimitNumImageTextView
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.addSpan
import com.drake.spannable.setSpan
import com.drake.spannable.span.ColorSpan

class MyOrderListAdapter :
    BaseDelegateMultiAdapter<OrderBean, BaseViewHolder>(), LoadMoreModule {

    init {

        setMultiTypeDelegate(object : BaseMultiTypeDelegate<OrderBean>() {
            override fun getItemType(data: List<OrderBean>, position: Int): Int {
                // The indexed item is read but not used; the type is always 1.
                data[position]
                return 1
            }
        })

        getMultiTypeDelegate()?.addItemType(1, R.layout.item_my_order)
    }


    override fun convert(holder: BaseViewHolder, data: OrderBean) {

        ImageLoadUtils.loadHeadImage(context, data.author.head_photo, holder.getView(R.id.iv_head))

        holder.setText(R.id.tv_name, data.author.nickname)

        val imgHead = holder.getView<ImageView>(R.id.field_image_left)

        ImageLoadUtils.loadImage12Corners(
            context,
            data.work_info.pic_thumb,
            imgHead
        )

        holder.setText(
            R.id.tv_order_work_title,
            data.work_info?.work_title.toString()
        )

        holder.setText(
            R.id.tv_order_work_price,
            data.work_info?.price_show.toString()
        )

        // The label shows only when `alert_show` is non-null and its `msg` is non-empty; otherwise
        // `tv_status` is `GONE`.
        data.alert_show.let {
            if ((it != null) && (it?.msg != null) && (it?.msg != "")) {
                holder.setText(R.id.tv_status, it?.msg)
                val colorString = it?.color
                val statusView = holder.getView<TextView>(R.id.tv_status)
                // On the first bind, the view's layout text colours are cached in a tag keyed by
                // `R.id.tv_status`. Later binds read the cache back, so a recycled row coloured by
                // an earlier order returns to the layout colour when this order has no colour.
                val defaultColors = (statusView.getTag(R.id.tv_status) as? ColorStateList)
                    ?: statusView.textColors.also { c -> statusView.setTag(R.id.tv_status, c) }
                if ((colorString != null) && (colorString != "")) {
                    // `Color.parseColor` accepts forms such as "#FF5500" or "#80FF5500" and throws
                    // `IllegalArgumentException` on an unparseable string.
                    holder.setTextColor(R.id.tv_status, Color.parseColor(it?.color))
                } else {
                    statusView.setTextColor(defaultColors)
                }
                holder.setViewVisibility(R.id.tv_status, View.VISIBLE)
            } else {
                holder.setViewVisibility(R.id.tv_status, View.GONE)
            }
        }

        // `buy_way` 0 or 1 sets a plain label here. Other values leave the text as is, but the
        // span version below replaces it for every order anyway.
        when (data.buy_way) {
            0 -> {
                holder.setText(R.id.tv_order_price, "实付款 ¥" + data.total_price_show)
            }
            1 -> {
                holder.setText(R.id.tv_order_price, "已付定金： ¥" + data.total_price_show)
            }
        }
        data.buy_way
        holder.setText(R.id.tv_card_type, getRightsTextView(data.rights))
        // Price sizes here are 12 and 16, while the group-buy adapter passes 12 and 24.
        setPriceView(
            context,
            holder.getView<TextView>(R.id.tv_order_work_price),
            data.work_info?.price_show.toString(),
            12,
            16
        )

        // Runs after the buy_way branch and sets tv_order_price again for every order. For
        // total_price_show "¥99.00" it reads the buy_way label at 14dp, "¥" at 12dp and a bold "99.00" at
        // 20dp. The replace keeps the symbol from appearing twice.
        holder.setText(R.id.tv_order_price, (if (data.buy_way == 1) "已付定金： " else "实付款 ").setSpan(
            arrayOf(ColorSpan(context.getColor(R.color.textPrimary)),
            AbsoluteSizeSpan(14, true)))
            .addSpan("¥", arrayOf(ColorSpan(context.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(12, true)))
            .addSpan(
                data.total_price_show.replace("¥",""),
                arrayOf(ColorSpan(context.getColor(R.color.textPrimary)),
                AbsoluteSizeSpan(20, true),
                StyleSpan(Typeface.BOLD))
            )
        )

        // The click routes on `work_type`: 0 opens chain info with the record id, and 1 opens the
        // deposit card screen with the work and record ids. Any other type does nothing.
        holder.getView<TextView>(R.id.tv_go_card)
            .setOnClickListener {

                if (data.work_info.work_type == 0) {
                    IntentUtils.intentToChainInfoActivityWithRecordId(context,  data.work_info.work_id.toString(), data.record_id)
                }
                //定金卡
                else if (data.work_info.work_type == 1) {
                    IntentUtils.intentToDespositeCardActivity(context, data.work_info.work_id.toString(), "", "", data.record_id.toString(), "")
                }
            }

        val textView = holder.getView<TextView>(R.id.tv_limit_num)
        // The limit text is set for every order, including a `sale_num` of 0. The branch below
        // decides whether it is visible.
        setLimitNumImageTextView(
            context,
            textView,
            data.work_info.sale_num,
            10
        )

        // `work_type` 0 shows the limit count and hides the group row. Any other type does the
        // reverse and labels the group size, so `sale_num` 5 gives "5人团". Both branches set both
        // views, so recycled rows do not keep stale visibility.
        if (data.work_info.work_type == 0) {
            holder.getView<RelativeLayout>(R.id.rl_go_group_btn).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_limit_num).visibility = View.VISIBLE
        }
        else {
            holder.getView<RelativeLayout>(R.id.rl_go_group_btn).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_limit_num).visibility = View.GONE
            holder.getView<TextView>(R.id.field_tv_state_left).text =
                data.work_info.sale_num.toString() + "人团"
        }

    }

    /**
     * Replaces the adapter's data by calling `setList(null)`.
     */
    fun clearData() = setList(null)
}
