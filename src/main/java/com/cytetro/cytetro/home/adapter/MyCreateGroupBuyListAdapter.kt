/*
 * Binds the rows of a group-buy list on top of the delegate multi-type adapter, with load-more
 * support. `convert` loads the work thumbnail and title for every row. It then dispatches on the
 * holder's view type to `initGroupBuy` or `initOnSaleWork`. `initGroupBuy` parses the work's
 * `content` JSON into `GroupBuyInfo`, passes it with the adapter's `type` to `GroupBuyStateView`,
 * and uses it to decide whether the chat and progress buttons appear. `initOnSaleWork` styles the
 * card by work status, shows the limit count and price, and shows a future sale time with the
 * notify button.
 */
package com.cytetro.cytetro.home.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.GroupBuyBean
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.setLimitNumImageTextView
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.widget.GroupBuyStateView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson

/**
 * The constructor's `type` defaults to 0 and may be null. It is copied into the `type` field in
 * `init`.
 */
class MyCreateGroupBuyListAdapter(type: Int? = 0) :
    BaseDelegateMultiAdapter<GroupBuyBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * `type` is read only in `initGroupBuy`, where it is forwarded unchanged to
     * `GroupBuyStateView.setDate`.
     */
    var type: Int? = 0
    companion object {
        const val TYPE_ON_SALE = 0 // 0：在售作品
        const val TYPE_NORMAL = 1 // 1：正常显示
        const val TYPE_GROUP_BUY = 2 // 2：团购
        const val TYPE_JOINED_GROUP_BY = 7
        const val TYPE_CREATE_GROUP_BY = 6
        const val TYPE_DELETE = 5 // 5：删除
    }

    init {
        this.type = type
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<GroupBuyBean>() {
            override fun getItemType(data: List<GroupBuyBean>, position: Int): Int {
                // The `when` has only an `else` branch, so every position maps to `TYPE_GROUP_BUY`
                // whatever the item holds.
                return when (data[position]) {
                    else -> TYPE_GROUP_BUY
                }
            }
        })
        // Only `TYPE_GROUP_BUY` gets a layout, so every row inflates `item_create_group_buy`.
        getMultiTypeDelegate()?.addItemType(TYPE_GROUP_BUY, R.layout.item_create_group_buy)
    }


    override fun convert(holder: BaseViewHolder, item: GroupBuyBean) {
        val imgHead = holder.getView<ImageView>(R.id.field_image_left)

        ImageLoadUtils.loadImage12Corners(
            context,
            item.work_info.pic_thumb,
            imgHead
        )

        holder.setText(
            R.id.tv_order_work_title,
            item.work_info?.work_title.toString()
        )

        // The thumbnail and title are set before this dispatch, so `initOnSaleWork` can override
        // them for an invalid work. View types with no branch keep only the thumbnail and title.
        when (holder.itemViewType) {
            TYPE_ON_SALE -> {
                initOnSaleWork(holder, item)
            }
            TYPE_GROUP_BUY -> {
                initGroupBuy(holder, item)
            }

        }
    }

    private fun initGroupBuy(
        holder: BaseViewHolder,
        item: GroupBuyBean
    ) {
        holder.setText(
            R.id.tv_order_work_price,
            item.work_info?.price_show.toString()
        )

        var tvPrice = holder.getView<TextView>(R.id.tv_order_work_price)
        // The same `price_show` string is set as plain text first and then handed to
        // `setPriceView` with sizes 12 and 24.
        setPriceView(
            context,
            tvPrice,
            item.work_info?.price_show.toString(),
            12,
            24
        )

        // Gson returns null for null or empty `content`, and both later uses check for null.
        // Malformed JSON makes `fromJson` throw, and nothing here catches it.
        val groupBuyInfo = Gson().fromJson(item.work_info.content, GroupBuyInfo::class.java)

        holder.setText(
            R.id.field_tv_state_left,
            item.work_info.left_bottom.toString()
        )

        val viewGroupBuyState: GroupBuyStateView =
            holder.getView(R.id.view_group_buy_state)
        // With no author or no group-buy details, setDate is not called for this row at all.
        if (groupBuyInfo != null) item.work_info?.author?.let {
            viewGroupBuyState.setDate(
                it,
                groupBuyInfo,
                type,
                item.work_info.status
            )
        }

        // The button row appears only when status is 1, group info parsed, and `gb_status` is not
        // 99. Every other path sets it `GONE`, so a recycled holder never keeps buttons from an
        // earlier row.
        if (item.work_info.status == 1) {
            if (groupBuyInfo != null && groupBuyInfo.gb_status != 99) {
                holder.getView<RelativeLayout>(R.id.rl_go_group_btn).visibility = View.VISIBLE
                // Listeners are reattached on each bind, so they capture this row's `groupBuyInfo`
                // and item. Chat is opened with 2 and the group id as a string.
                holder.getView<TextView>(R.id.tv_go_group_btn_1).setOnClickListener {
                    IntentUtils.intentToChat(context, 2, groupBuyInfo.group_id.toString(), "")

                }
                holder.getView<TextView>(R.id.tv_go_group_btn_3).setOnClickListener {
                    IntentUtils.intentToWebGroupBuyProgress(
                        context,
                        item.work_info.author?.user_id,
                        item.work_info.work_id
                    )

                }

            } else {
                holder.getView<RelativeLayout>(R.id.rl_go_group_btn).visibility = View.GONE
            }
        } else {
            holder.getView<RelativeLayout>(R.id.rl_go_group_btn).visibility = View.GONE
        }

    }


    private fun initOnSaleWork(
        holder: BaseViewHolder,
        item: GroupBuyBean
    ) {

        // Statuses 1, 3 and 4 show the card normally; any other status marks it invalid
        if (item.work_info?.status == 1 || item.work_info?.status == 3 || item.work_info?.status == 4) {
            holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_order_work_title)
                .setTextAppearance(R.style.text_content_black_16_bold)

        } else {
            // An invalid work replaces the thumbnail with `card_img` and the title with fixed
            // text, overwriting what `convert` loaded just before.
            holder.getView<ImageView>(R.id.field_image_left).setImageResource(R.drawable.card_img)
            holder.getView<TextView>(R.id.tv_order_work_title).setText("作品已失效")
            holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_order_work_title)
                .setTextAppearance(R.style.text_content_normal_16)

        }

        //0除外为有限，有几件
        item.work_info?.let {
            // `setLimitNumImageTextView` is called only for a nonzero `sale_num`, with 10 as its
            // last argument.
            if (it.sale_num != 0) {
                val textView = holder.getView<TextView>(R.id.tv_limit_num)

                setLimitNumImageTextView(
                    context,
                    textView,
                    it.sale_num,
                    10
                )
            }
        }

        holder.setText(
            R.id.tv_order_work_price,
            item.work_info?.price_show.toString()
        )

        var pirce = holder.getView<TextView>(R.id.tv_order_work_price)
        setPriceView(
            context,
            pirce,
            item.work_info?.price_show.toString(),
            12,
            24
        )

        // `sale_time` is compared with `System.currentTimeMillis()`, so it is read as epoch
        // milliseconds. A time later than now shows "<time>开售" and the notify button. A 0 or past
        // time short-circuits to the else branch and hides both.
        if (item.work_info?.sale_time != 0L && item.work_info?.sale_time!! > System.currentTimeMillis()) {
            holder.getView<TextView>(R.id.tv_time_sale)
                .setVisibility(View.VISIBLE)

            holder.getView<Button>(R.id.btn_buy_notify)
                .setVisibility(View.VISIBLE)
            holder.setText(
                R.id.tv_time_sale,
                TimeStampUtil.transToStringPoint(item.work_info?.sale_time!!) + "开售"
            )

        } else {
            holder.getView<TextView>(R.id.tv_time_sale)
                .setVisibility(View.GONE)

            holder.getView<Button>(R.id.btn_buy_notify)
                .setVisibility(View.GONE)
        }

    }

    /**
     * Replaces the adapter's data by calling `setList(null)`.
     */
    fun clearData() = setList(null)
}
