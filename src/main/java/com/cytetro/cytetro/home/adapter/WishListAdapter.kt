/*
 * Binds the wish list as a multi-layout list with load-more paging and picks one of three layouts
 * for each item. The delegate set in init maps each WishBean to a type, and the same types are
 * tied to layouts, so convert gets holders whose itemViewType matches one of its three branches.
 * convert fills the cover and title that every type shares, then calls initOnSaleWork, initNormal
 * or initGroupBuy. Those two shared views may then be overwritten when the work's status is not 1,
 * 3 or 4. Because holders are reused, each branch sets both the shown and the hidden state of the
 * views it changes.
 */
package com.cytetro.cytetro.home.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.getRightsTextView
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.WishBean
import com.cytetro.cytetro.home.view.WishListActivity
import com.cytetro.cytetro.setLimitNumImageTextView
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.widget.GroupBuyStateView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson

class WishListAdapter : BaseDelegateMultiAdapter<WishBean, BaseViewHolder>(), LoadMoreModule {

    companion object {
        const val TYPE_ON_SALE = 0 //开售作品
        const val TYPE_GROUP_BUY = 2 //团购
        const val TYPE_NORMAL = 1 //普通作品
        const val TYPE_DELETE = 5
    }

    init {

        // 在售作品优先，其次是未下架的团购作品，其余为普通作品
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<WishBean>() {
            // A work with is_sale == 1 takes the on-sale layout even if it is also a group-buy
            // work. For example, work_type 1, status 2 and is_sale 0 gives TYPE_GROUP_BUY, while
            // the same work with status 5 falls to TYPE_NORMAL.
            override fun getItemType(data: List<WishBean>, position: Int): Int {
                val wishBean = data[position]
                val groupBuyState = wishBean.work.work_type == 1 && wishBean.work.status != 5
                return if (wishBean.work.is_sale == 1) {
                    TYPE_ON_SALE
                } else {
                    when (groupBuyState) {
                        true -> TYPE_GROUP_BUY
                        else -> TYPE_NORMAL
                    }
                }
            }
        })
        //绑定一个多布局type的启动器
        getMultiTypeDelegate()
            ?.addItemType(TYPE_ON_SALE, R.layout.item_wish_on_sale_work)
            ?.addItemType(TYPE_GROUP_BUY, R.layout.item_wish_group_buy)
            ?.addItemType(TYPE_NORMAL, R.layout.item_wish_normal_work)
    }

    /**
     * The shared cover and title are set here before the per-type call, so a branch that marks the
     * work invalid can replace both. Reversing this order would let the real cover and title
     * overwrite the placeholder.
     */
    override fun convert(holder: BaseViewHolder, item: WishBean) {
        ImageLoadUtils.loadImage12Corners(context, item.work.pic_thumb, holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_work_title, item.work?.work_title.toString())
        when (holder.itemViewType) {
            TYPE_ON_SALE -> initOnSaleWork(holder, item)
            TYPE_NORMAL -> initNormal(holder, item)
            TYPE_GROUP_BUY -> initGroupBuy(holder, item)
        }
    }

    /**
     * Fills a group-buy card: the rights label and price come first, then the group size and state
     * parsed from the JSON in work.content.
     */
    private fun initGroupBuy(holder: BaseViewHolder, item: WishBean) {
        holder.setText(
            R.id.tv_rights,
            getRightsTextView(item.rights)//设置作品本阅读权限
        )
        holder.setText(R.id.tv_price, item.work?.price_show.toString())
        // setPriceView restyles the same TextView that was just filled with price_show; the two
        // size arguments are passed through as they are.
        setPriceView(
            context,
            holder.getView(R.id.tv_price),
            item.work?.price_show.toString(),
            12,
            24
        )
        // content must hold a GroupBuyInfo JSON object; Gson throws on malformed JSON. Empty
        // content gives null, and the group-buy fields are then left as they are.
        val groupBuyInfo =
            Gson().fromJson(item.work.content, GroupBuyInfo::class.java) ?: return
        // The group size gets a fixed suffix, so gb_num 3 reads "3人团".
        holder.setText(R.id.tv_group_num, groupBuyInfo.gb_num.toString() + "人团")
        val viewGroupBuyState = holder.getView<GroupBuyStateView>(R.id.view_group_buy_state)
        // The state view receives both the author and the parsed info; this line is never reached
        // when parsing returned null.
        viewGroupBuyState.setDate(item.author, groupBuyInfo)
    }

    /**
     * Fills a normal card with the author and intro for live works, or with a placeholder card for
     * any other status, including a null status when work is null.
     */
    private fun initNormal(holder: BaseViewHolder, item: WishBean) {
        //用户头像
        ImageLoadUtils.loadHeadImage(
            context,
            item.author.head_photo,
            holder.getView(R.id.iv_avatar)
        )
        holder.setText(R.id.tv_nick_name, item.author.nickname)
        val status = item.work?.status
        // Statuses 1, 3 and 4 count as live; any other value, such as 2 or 5, turns the card into
        // the invalid state.
        if (status == 1 || status == 3 || status == 4) {
            holder.getView<ImageView>(R.id.iv_avatar).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_nick_name).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_work_title).setTextAppearance(R.style.text_content_black_16_bold)
        } else {
            holder.getView<ImageView>(R.id.iv_avatar).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_nick_name).visibility = View.GONE
            // Replaces the cover loaded in convert with a fixed placeholder, and the next line
            // replaces the title with an invalid-work label.
            holder.getView<ImageView>(R.id.iv_cover).setImageResource(R.drawable.card_img)
            holder.getView<TextView>(R.id.tv_work_title).text = "作品已失效"
            holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_work_title).setTextAppearance(R.style.text_content_normal_16)
        }
        holder.setText(R.id.tv_work_content, item.work?.intro.toString())
        // The intro text is set even for invalid works, but this same status rule hides it.
        if (status == 1 || status == 3 || status == 4) {
            holder.getView<View>(R.id.tv_work_content).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.tv_work_content).visibility = View.GONE
        }
    }

    /**
     * Fills an on-sale card. Its live/invalid handling matches initNormal, and it adds rights, a
     * sale limit, the price, an author tip and a timed-sale reminder.
     */
    private fun initOnSaleWork(holder: BaseViewHolder, item: WishBean) {
        //用户头像
        ImageLoadUtils.loadHeadImage(
            context,
            item.author.head_photo,
            holder.getView(R.id.iv_avatar)
        )
        holder.setText(R.id.tv_nick_name, item.author.nickname)
        val status = item.work?.status
        if (status == 1 || status == 3 || status == 4) {
            holder.getView<ImageView>(R.id.iv_avatar).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_nick_name).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_work_title).setTextAppearance(R.style.text_content_black_16_bold)
        } else {
            holder.getView<ImageView>(R.id.iv_avatar).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_nick_name).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_cover).setImageResource(R.drawable.card_img)
            holder.getView<TextView>(R.id.tv_work_title).text = "作品已失效"
            holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_work_title).setTextAppearance(R.style.text_content_normal_16)
        }
        //显示作品本阅读权限
        holder.setText(
            R.id.tv_rights,
            getRightsTextView(item.rights)
        )
        // A sale_num of 0 leaves the limit view untouched here, and its container is hidden
        // further down.
        if (item.work.sale_num == 0) {
            //无限制
        } else {
            setLimitNumImageTextView(
                context,
                holder.getView(R.id.tv_limit_num), item.work.sale_num, 10
            )
        }
        //显示作品价格
        holder.setText(R.id.tv_price, item.work?.price_show.toString())
        setPriceView(
            context, holder.getView(R.id.tv_price), item.work?.price_show.toString(), 12, 24
        ) //显示作者提示文案
        // An empty show_msg hides the tip, so a recycled card does not keep the previous item's
        // text.
        if (item.show_msg.isNotEmpty()) {
            holder.getView<TextView>(R.id.tv_orange_tip).visibility = View.VISIBLE
            holder.setText(R.id.tv_orange_tip, item.show_msg)
        } else {
            holder.getView<TextView>(R.id.tv_orange_tip).visibility = View.GONE
        }
        //设置定时开售
        if (item.sale_time != 0L && item.sale_time > System.currentTimeMillis()) {
            // sale_time is compared with System.currentTimeMillis, so it is in milliseconds. A
            // value of 0, or any time not in the future, hides both the time label and the
            // reminder button.
            holder.getView<TextView>(R.id.tv_time_sale).visibility = View.VISIBLE
            holder.getView<Button>(R.id.btn_buy_notify).visibility = View.VISIBLE
            holder.setText(
                R.id.tv_time_sale,
                "${TimeStampUtil.transToStringPoint(item.sale_time)}开售"
            )
            if (item.work.is_remind == 1) {
                //设置过提醒
                holder.getView<Button>(R.id.btn_buy_notify).setBackgroundResource(R.drawable.bg_btn_already_notify_disabled)
                holder.getView<Button>(R.id.btn_buy_notify).text = "已设置提醒"
                // An empty listener replaces any listener left on a reused holder, so tapping a
                // reminder that is already set does nothing.
                holder.getView<Button>(R.id.btn_buy_notify).setOnClickListener { }
            } else {
                holder.getView<Button>(R.id.btn_buy_notify)
                    .setBackgroundResource(R.drawable.btn_sale_notify)
                holder.getView<Button>(R.id.btn_buy_notify).text = "提醒我"
                // context must be a WishListActivity, or the cast throws. The click sends the
                // reminder request and sets is_remind on the item at once, without waiting for a
                // reply, so a later rebind takes the already-set branch.
                holder.getView<Button>(R.id.btn_buy_notify).setOnClickListener {
                    //请求
                    (context as WishListActivity).mPresenter.setUserSaleNotice(
                        "1",
                        item.work?.work_id.toString(),
                        ""
                    )
                    //更新UI
                    item.work.is_remind = 1
                    holder.getView<Button>(R.id.btn_buy_notify)
                        .setBackgroundResource(R.drawable.bg_btn_already_notify_disabled)
                    holder.getView<Button>(R.id.btn_buy_notify).text = "已设置提醒"
                }
            }
        } else {
            holder.getView<TextView>(R.id.tv_time_sale).visibility = View.GONE
            holder.getView<Button>(R.id.btn_buy_notify).visibility = View.GONE
        }
        // Rights and price are shown only for live works, and the limit only for live limited
        // works, using the same status rule.
        if (status == 1 || status == 3 || status == 4) {
            holder.getView<RelativeLayout>(R.id.rl_rights).visibility = View.VISIBLE
            // With sale_num 0 the limit box stays hidden even for a live work; sale_num 5 on a
            // live work shows it.
            holder.getView<RelativeLayout>(R.id.fl_limit_num).visibility =
                if (item.work.sale_num == 0) View.GONE else View.VISIBLE
            holder.getView<View>(R.id.tv_price).visibility = View.VISIBLE
        } else {
            holder.getView<RelativeLayout>(R.id.rl_rights).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.fl_limit_num).visibility = View.GONE
            holder.getView<View>(R.id.tv_price).visibility = View.GONE
        }
    }

    /**
     * Empties the adapter by passing null to setList.
     */
    fun clearData() = setList(null)
}
