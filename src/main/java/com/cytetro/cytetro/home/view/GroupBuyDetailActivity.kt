/*
 * Shows the detail page of a group-buy work by reusing WorksDetailActivity and replacing its
 * price, IP and bottom-bar sections with group-buy ones. start() asks the presenter for the
 * detail, and getGroupBuyDetailSuccess parses the work content JSON into groupBuyInfo and records
 * in isSelf whether the viewer is the author. It then calls initGroupBuyInfo and initWorkState,
 * which branch on gb_status and user_gb_status into an author layout or a viewer layout. Those
 * branches share helpers that reset the bottom bar, fill the progress card, the buyer list and the
 * bottom tip, and drive one countdown held in groupBuyTimer. Paying runs through getPayChannel
 * and, when gb_status is 3, getAddressList before the pay dialog opens.
 */
package com.cytetro.cytetro.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.cytetro.cytetro.R
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.home.adapter.GroupBuyUserAdapter
import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.dialog.DarkTopTips
import com.cytetro.cytetro.publish.bean.PayChannelListBean
import com.cytetro.cytetro.publish.bean.PayOrderWxBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.util.PayUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.widget.AutoScrollRecyclerView
import com.cytetro.cytetro.widget.LikeAnimateView
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.widget.avater.PileAvertView
import com.cytetro.cytetro.widget.hoverdecoration.LinearItemDecoration
import com.angcyo.dsladapter.clearItemDecoration
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.Date

/**
 * Uses state and callbacks from WorksDetailActivity (mPresenter, mWorkId, mWorksDetailBean,
 * work_id, is_like, shareListInfoBean, out_trade_no, pay_type). Each view update looks the view up
 * by id at the moment it is needed.
 */
class GroupBuyDetailActivity : WorksDetailActivity() {

    /**
     * Runs the parent setup first so the shared layout exists. It then hides the regular price,
     * divider and AI sections, reveals the group-buy info block and replaces the label text with a
     * fixed string.
     */
    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.ll_price_part).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_divide_line).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_ai_show).visibility = View.GONE
        findViewById<LinearLayout>(R.id.parent_group_buy_info).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_IP_label).text = "作品标签"
    }

    /**
     * Parsed from work_info.content on every detail load and null until the first load succeeds.
     * Every reader uses safe calls and falls back to defaults such as 0, an empty string or an
     * else branch.
     */
    private var groupBuyInfo: GroupBuyInfo? = null
    /**
     * True when the author id equals the stored user id. It selects initSelfGroupBuyState over
     * initOtherGroupBuyState and decides which buyer-list rules apply in initGroupBuying.
     */
    private var isSelf: Boolean = false

    /**
     * Attaches the presenter before any request is issued and stops auto-scroll left on the buyer
     * list. It then requests the group-buy detail, which is answered in getGroupBuyDetailSuccess,
     * and the list of other works.
     */
    override fun start() {
        mPresenter.attachView(this)
        findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).cancelAutoScroll()
        mPresenter.getGroupBuyDetail(mWorkId)
        mPresenter.getWorksDetailOtherWorks(mWorkId)
    }

    @SuppressLint("SetTextI18n")
    override fun getGroupBuyDetailSuccess(worksDetailBean: WorksDetailBean) {
        // Ends any pull-to-refresh in progress before the page is rebuilt from the new detail.
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
        mWorksDetailBean = worksDetailBean
        val workInfo = worksDetailBean.work_info
        // The work content string holds the group-buy data as JSON. Gson throws on malformed text
        // and returns null for a null string, which leaves groupBuyInfo null.
        groupBuyInfo = Gson().fromJson(workInfo.content, GroupBuyInfo::class.java)
        // Must be set before initWorkState runs, because initGroupBuyState and initGroupBuying
        // read it.
        isSelf = mWorksDetailBean.author.user_id == MMKVUtil.getUserId()
        // Lets the parent fill the shared work detail before the group-buy sections are drawn over
        // it.
        getWorksDetail(mWorksDetailBean)
        initGroupBuyInfo()
        initWorkState()
        // The rights grid shows only when rights_info has entries. A null groupBuyInfo or an empty
        // list hides it.
        if (!groupBuyInfo?.rights_info.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_work_right).visibility = View.VISIBLE
            setWorkRightGridList(groupBuyInfo?.rights_info)
        } else {
            findViewById<RelativeLayout>(R.id.rl_work_right).visibility = View.GONE
        }
        // Opens the rights intro page from the stored config in a web dialog with a fixed confirm
        // label.
        findViewById<TextView>(R.id.tv_right_desc).setOnClickListener {
            val configAgreeBean = MMKVUtil.getConfigAgreeBean()
            DialogUtil.showWebDialog(
                configAgreeBean?.group_purchase_rights_intro_h5?.link_url.toString(),
                true,
                true,
                false,
                "我知道了",
                467,
                this
            )
        }
        // For group-buy works the IP list and same-work sections are hidden and the buying notice
        // is shown instead.
        findViewById<View>(R.id.line_ip).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_ip_list).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_buy_notice).visibility = View.VISIBLE
        findViewById<View>(R.id.rl_other_same_work).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun initGroupBuyInfo() {
        // Header badge: 1 shows the in-progress icon and text, 2 and 3 both show success, and 99
        // shows the failed look. Any other value, or a null groupBuyInfo, falls back to the
        // in-progress look.
        when (groupBuyInfo?.gb_status) {
            1 -> {
                findViewById<ImageView>(R.id.iv_group_buy_state).setImageResource(R.drawable.icon_group_buy_state_ing)
                findViewById<TextView>(R.id.tv_group_buy_state).text = "拼团中"
            }

            2, 3 -> {
                findViewById<ImageView>(R.id.iv_group_buy_state).setImageResource(R.drawable.icon_group_buy_state_success)
                findViewById<TextView>(R.id.tv_group_buy_state).text = "拼团成功"
            }

            99 -> {
                findViewById<ImageView>(R.id.iv_group_buy_state).setImageResource(R.drawable.icon_group_buy_state_failed)
                findViewById<TextView>(R.id.tv_group_buy_state).text = "已流团"
            }

            else -> {
                findViewById<ImageView>(R.id.iv_group_buy_state).setImageResource(R.drawable.icon_group_buy_state_ing)
                findViewById<TextView>(R.id.tv_group_buy_state).text = "拼团中"
            }
        }
        // Team size label; for example, gb_num 5 gives "5人团".
        findViewById<TextView>(R.id.tv_group_buy_count).text = "${groupBuyInfo?.gb_num}人团"
        // price_show is the display price text and falls back to an empty string when missing.
        setPriceView(
            this,
            findViewById<PriceTextView>(R.id.tv_group_buy_price),
            groupBuyInfo?.price_show ?: "",
            12,
            24
        )
        findViewById<TextView>(R.id.tv_group_buy_deposit).text = "定金 ${groupBuyInfo?.deposit_show}"
    }

    @SuppressLint("SetTextI18n")
    private fun initWorkState() {
        // Hidden first so the under-review bar starts hidden on every reload; only the branches
        // below may show it again.
        findViewById<RelativeLayout>(R.id.rl_bottom_is_checking).visibility = View.GONE
        // work_info.status chooses the bottom bar. 0 and 3 are the review states noted inline, and
        // 1 leads to the group-buy states. 4, 5 and 6 go through checkFailToModify, and a tap on
        // the bar then opens the publish/edit flow for this work. Any other value leaves the bar
        // hidden.
        when (mWorksDetailBean.work_info.status) {
            0, 3 -> {      //审核中
                findViewById<RelativeLayout>(R.id.rl_bottom_is_checking).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bottom_is_checking).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility =
                    View.GONE
            }

            1 -> {
                initGroupBuyState()
            }

            4, 5, 6 -> {
                checkFailToModify()
                findViewById<RelativeLayout>(R.id.rl_bottom_is_checking).setOnClickListener {
                    IntentUtils.intentToPublishGroupOrEdit(this, null, work_id)
                }
            }
        }
    }

    /**
     * Decides whether the buyer-list card shows. The author always sees the card: with no buyers
     * it shows the empty prompt, and tapping that prompt opens the share screen. Other viewers see
     * the filled card only when the list is larger than BUYER_LIST_MIN_SIZE.
     */
    @SuppressLint("SetTextI18n")
    private fun initGroupBuying(title: String, content: String) {
        val list = groupBuyInfo?.buyer_list
        if (isSelf) {
            if (list.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(R.id.parent_group_buy_users).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.parent_group_buy_users_normal).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.parent_group_buy_users_empty).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.parent_group_buy_users_empty).setOnClickListener {
                    intentToShare()
                }
            } else {
                initGroupBuyUsers(title, content)
            }
        } else {
            // With BUYER_LIST_MIN_SIZE 3, a viewer who is not the author sees no card for 0 to 3
            // buyers and sees the card from 4 buyers on.
            if (list.isNullOrEmpty() || list.size <= BUYER_LIST_MIN_SIZE) {
                findViewById<ConstraintLayout>(R.id.parent_group_buy_users).visibility = View.GONE
            } else {
                initGroupBuyUsers(title, content)
            }
        }
    }

    /**
     * Fills the normal buyer card with the title and count text chosen by the caller's state
     * branch. The adapter is built with BUYER_LIST_MIN_SIZE and the buyer list.
     */
    private fun initGroupBuyUsers(title: String, content: String) {
        findViewById<ConstraintLayout>(R.id.parent_group_buy_users).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.parent_group_buy_users_normal).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.parent_group_buy_users_empty).visibility = View.GONE
        findViewById<TextView>(R.id.tv_group_buy_users_title).text = title
        findViewById<TextView>(R.id.tv_group_buy_users_count).text = content
        val list = groupBuyInfo?.buyer_list
        findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).layoutManager =
            LinearLayoutManager(this)
        findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).adapter =
            GroupBuyUserAdapter(BUYER_LIST_MIN_SIZE).apply {
                setNewInstance(list)
            }
        // The params object is changed in place and assigned back at the end, so the new height
        // takes effect on the next layout.
        val layoutParams =
            findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).layoutParams
        val listCount = list?.size ?: 0
        // Clears earlier decorations so repeated loads do not stack spacing.
        findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).clearItemDecoration()
        // More than BUYER_LIST_MIN_SIZE buyers fixes the list at 128dp and starts auto-scroll.
        // Otherwise the list wraps its content, gets LinearItemDecoration with the item count and
        // 8dp bottom spacing, and stops scrolling. For example, 5 buyers scroll in a fixed box
        // while 2 buyers sit still.
        if (listCount > BUYER_LIST_MIN_SIZE) {
            layoutParams.height = DisplayManagerUtil.dip2px(128f)
            findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).startAutoScroll()
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).addItemDecoration(
                LinearItemDecoration(
                    listCount,
                    bottomSpacing = DisplayManagerUtil.dip2px(8f)
                )
            )
            findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).cancelAutoScroll()
        }
        findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users).layoutParams = layoutParams
    }

    /**
     * Overridden with no body, because the bottom bar on this page is built by initWorkState and
     * the helpers below.
     */
    override fun setBottomButton(worksDetailBean: WorksDetailBean) {
    }

    /**
     * Splits on isSelf. Both paths reset the bottom menu through hideAllBottomMenu before drawing
     * their state.
     */
    @SuppressLint("SetTextI18n")
    private fun initGroupBuyState() {
        if (isSelf) {
            initSelfGroupBuyState()
        } else {
            initOtherGroupBuyState()
        }
    }

    /**
     * Viewer who is not the author: the menu is wired and reset first, then gb_status picks the
     * state view. A value outside 1, 2, 3 and 99 leaves only the reset menu.
     */
    @SuppressLint("SetTextI18n")
    private fun initOtherGroupBuyState() {
        setOtherBottomOptionMenu()
        when (groupBuyInfo?.gb_status) {
            1 -> {
                initOtherGroupBuying()
            }

            2 -> {
                initOtherGroupBuySuccess()
            }

            3 -> {
                initOtherGroupBuyBalancePay()
            }

            99 -> {
                initOtherGroupBuyFailed()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initOtherGroupBuying() {
        // gb_time_deadline is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds. A missing deadline becomes 0, which gives a negative remaining time.
        val gbTimeDeadline = groupBuyInfo?.gb_time_deadline ?: 0L
        val timeStampEnd = gbTimeDeadline - System.currentTimeMillis()
        // user_gb_status 1 is the join offer: buyer list, end time, ask and small want buttons,
        // and a confirm button labelled 立即参团 with the deposit. 2 is the joined view ("您已参团"):
        // group chat, a progress card with the deposit paid, and an invite card.
        when (groupBuyInfo?.user_gb_status) {
            1 -> {
                initGroupBuying("TA们正在拼", "（已拼${groupBuyInfo?.gb_num_success}人）")
                // More than 24 hours left (86,400,000 ms) shows the fixed end time in light style.
                // Otherwise a live countdown runs in the bottom tip; for example, 5,400,000 ms
                // left starts at 01:30:00.
                if (timeStampEnd > 24 * 3600 * 1000) {
                    val deadline = groupBuyInfo?.gb_time_deadline ?: 0L
                    val time = TimeStampUtil.transToChineseString(deadline)
                    setBottomTips("拼团结束时间：$time", isDark = false)
                } else {
                    setBottomTips(
                        "拼团结束时间：",
                        isDark = false,
                        isOpenTimer = true,
                        timeStampEnd = timeStampEnd
                    )
                }
                findViewById<ImageView>(R.id.img_bottom_ask).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ask).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_small_want).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_group_buy_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_group_buy_confirm_title).text = "立即参团"
                findViewById<TextView>(R.id.tv_group_buy_confirm_content).text =
                    "支付定金 ${groupBuyInfo?.deposit_show}"
                // A viewer who has already wished for the work gets the small want button greyed
                // out and relabelled through setButtonAlreadyWant.
                if (mWorksDetailBean.wish_info.is_wish == 1) {
                    setViewUnEnableStyle(findViewById(R.id.rl_small_want))
                    setButtonAlreadyWant()
                }
            }

            2 -> {
                // The tip is gated per work by showGroupMsgTips.
                showGroupMsgTips("参团后自动进群，进群可以查看商品最新动向哦～")
                // The shortfall is gb_num minus gb_num_success; for example, 5 and 3 give 仅差2人.
                initGroupBuying(
                    "您已参团",
                    "（已拼${groupBuyInfo?.gb_num_success}人，仅差${groupBuyInfo?.gb_num?.minus(groupBuyInfo?.gb_num_success ?: 0)}人拼团成功～）"
                )
                setGroupBuyProgress(
                    "已支付定金",
                    R.color.stress,
                    "付尾款（样品制作完成后开始）",
                    R.color.textPrimary,
                    R.color.stress
                )
                findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_group_msg).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_set_notice).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_set_notice).setBackgroundResource(R.drawable.bg_group_manager_progress_manager)
                findViewById<TextView>(R.id.tv_set_notice_title).text = "邀请朋友参团"
                // Uses the same 24-hour rule, but the countdown goes into the invite card. Both
                // countdowns share groupBuyTimer, so starting one cancels the other.
                if (timeStampEnd > 24 * 3600 * 1000) {
                    findViewById<TextView>(R.id.tv_set_notice_content).text =
                        "拼团结束时间：${
                            TimeStampUtil.transToChineseString(
                                groupBuyInfo?.gb_time_deadline ?: 0L
                            )
                        }"
                } else {
                    initGroupBuyTimer(
                        findViewById<TextView>(R.id.tv_set_notice_content),
                        "剩余时间",
                        timeStampEnd
                    )
                }
            }
        }
    }

    /**
     * gb_status 2, the group has filled. user_gb_status 1 gets the ended tip, the buyer list and
     * the want section. 2 sees the balance step pending and a disabled balance button showing the
     * amount, marked 未开始.
     */
    @SuppressLint("SetTextI18n")
    private fun initOtherGroupBuySuccess() {
        when (groupBuyInfo?.user_gb_status) {
            1 -> {
                setBottomTips("拼团已结束，点击「我想要」关注作品最新动向～")
                initGroupBuying("TA们正在拼", "（已拼${groupBuyInfo?.gb_num_success}人，拼团成功～）")
                initWantUser()
            }

            2 -> {
                setGroupBuyProgress(
                    "已支付定金",
                    R.color.stress,
                    "付尾款（样品制作完成后开始）",
                    R.color.textPrimary,
                    R.color.stress
                )
                initGroupBuying("您已参团", "（已拼${groupBuyInfo?.gb_num_success}人，拼团成功～）")
                findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_group_msg).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_group_buy_confirm).visibility = View.VISIBLE
                // Disabled because balance payment has not opened in this state; the enabled form
                // appears under gb_status 3.
                setViewUnEnableStyle(findViewById(R.id.rl_group_buy_confirm))
                // The balance is (price − deposit) / 100: whole yuan show no decimals (8900 shows
                // ¥89), others two (12990 and 2000 show ¥109.90).
                findViewById<TextView>(R.id.tv_group_buy_confirm_title).text =
                    "支付尾款 ¥${groupBuyInfo?.price?.minus(groupBuyInfo?.deposit ?: 0)?.let { if (it % 100 == 0) "${it / 100}" else String.format("%.2f", it / 100.0) }}"
                findViewById<TextView>(R.id.tv_group_buy_confirm_content).text = "未开始"
            }
        }
    }

    /**
     * gb_status 3, the balance stage. user_gb_status 1 gets the same view as a non-joiner under
     * gb_status 2. For 2 the view depends on gb_balance_deadline, and 3 shows both steps paid with
     * the production progress link.
     */
    @SuppressLint("SetTextI18n")
    private fun initOtherGroupBuyBalancePay() {
        when (groupBuyInfo?.user_gb_status) {
            1 -> {
                setBottomTips("拼团已结束，点击「我想要」关注作品最新动向～")
                initGroupBuying("TA们正在拼", "（已拼${groupBuyInfo?.gb_num_success}人，拼团成功～）")
                initWantUser()
            }

            2 -> {// 拼团成功；查看成功时间，判断是否已过去。未过：支付尾款（截至XXXX.XX.XX.XX.XX）超时未支付尾款，放弃参团
                findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_group_msg).visibility = View.VISIBLE
                // Compared in epoch milliseconds. A null deadline becomes 0, so the timeout branch
                // is taken.
                if (System.currentTimeMillis() >= groupBuyInfo?.gb_balance_deadline ?: 0L) {
                    // Single-text mode hides step one, both amounts and the line. The dark card
                    // gets a help icon that opens the overtime notice.
                    setGroupBuyProgress(
                        stepTwoTitle = "超时未支付尾款，放弃参团",
                        stepTwoColor = R.color.textSecondary,
                        showSingleText = true,
                        isDark = true,
                        helpState = TYPE_HELP_ABANDON
                    )
                    // The progress link still shows after the timeout and opens the web progress
                    // page wired in setOtherBottomOptionMenu.
                    findViewById<TextView>(R.id.tv_group_buy_progress_manager).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_group_buy_progress_manager).text = "查看制作进度"
                } else {
                    setGroupBuyProgress(
                        "已支付定金",
                        R.color.stress,
                        "付尾款（截至${
                            TimeStampUtil.getMonthToMinute(
                                Date(
                                    groupBuyInfo?.gb_balance_deadline ?: 0L
                                )
                            )
                        }）",
                        R.color.textPrimary,
                        R.color.stress
                    )
                    findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_group_msg).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_group_buy_confirm).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.tv_group_buy_confirm_content).visibility =
                        View.GONE
                    // Re-enabled explicitly because views keep their state between reloads. A tap
                    // goes through getPayChannel, and since gb_status is 3 the address step
                    // follows.
                    setViewEnableStyle(findViewById(R.id.rl_group_buy_confirm))
                    // Same balance formula and formatting as the disabled button under gb_status
                    // 2; for example, price 12990 and deposit 2000 show ¥109.90.
                    findViewById<TextView>(R.id.tv_group_buy_confirm_title).text =
                        "支付尾款 ¥${groupBuyInfo?.price?.minus(groupBuyInfo?.deposit ?: 0)?.let { if (it % 100 == 0) "${it / 100}" else String.format("%.2f", it / 100.0) }}"
                }
                initGroupBuying("您已参团", "（已拼${groupBuyInfo?.gb_num_success}人，拼团成功～）")
            }

            3 -> {
                setGroupBuyProgress(
                    "已支付定金",
                    R.color.stress,
                    "已支付尾款",
                    R.color.stress,
                    R.color.stress
                )
                initGroupBuying("您已参团", "（已拼${groupBuyInfo?.gb_num_success}人，拼团成功～）")
                findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_group_msg).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_group_buy_progress_manager).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_group_buy_progress_manager).text = "查看制作进度"
            }
        }
    }

    /**
     * gb_status 99: the buyer list is hidden and the want section shows for every viewer. A viewer
     * who joined (user_gb_status 2) sees a dark refund card with a help icon for the
     * deposit-refund notice.
     */
    @SuppressLint("SetTextI18n")
    private fun initOtherGroupBuyFailed() {
        findViewById<ConstraintLayout>(R.id.parent_group_buy_users).visibility = View.GONE
        initWantUser()
        when (groupBuyInfo?.user_gb_status) {
            1 -> {
                setBottomTips("拼团已结束，点击「我想要」关注作品最新动向～")
            }

            2 -> {
                setGroupBuyProgress(
                    "已支付定金",
                    R.color.textSecondary,
                    "（商品流团，定金将原路退回）",
                    R.color.stress,
                    R.color.stress,
                    isDark = true,
                    helpState = TYPE_HELP_REFUND
                )
                // Hidden after setGroupBuyProgress, because two-step mode makes both amounts and
                // the line visible.
                findViewById<PriceTextView>(R.id.tv_group_buy_progress_two_num).visibility =
                    View.GONE
                findViewById<View>(R.id.line_group_buy_progress).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Author view. The group chat button is shown up front and only the 99 branch hides it. 1
     * shows the shortfall and the invite card, 2 shows deposits collected with a production
     * management link, and 3 shows the balance stage. 99 replaces the buyer list with want and
     * joined totals.
     */
    @SuppressLint("SetTextI18n")
    private fun initSelfGroupBuyState() {
        setSelfBottomOption()
        findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_group_msg).visibility = View.VISIBLE
        when (groupBuyInfo?.gb_status) {
            1 -> {
                showGroupMsgTips("发起拼团后自动建群，可以在群内同步商品最新动向～")
                initGroupBuying(
                    "TA们正在拼",
                    "（已拼${groupBuyInfo?.gb_num_success}人，仅差${
                        groupBuyInfo?.gb_num?.minus(groupBuyInfo?.gb_num_success ?: 0)
                    }人拼团成功～）"
                )
                findViewById<RelativeLayout>(R.id.rl_set_notice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_set_notice_title).text = "邀请朋友参团"
                // Uses the same 24-hour rule as for viewers. Here a null deadline gives 0, which
                // takes the countdown branch; CountDownTimer then finishes at once and shows
                // 00:00:00.
                val timeStampEnd =
                    groupBuyInfo?.gb_time_deadline?.let { it - System.currentTimeMillis() } ?: 0L
                if (timeStampEnd > 24 * 3600 * 1000) {
                    findViewById<TextView>(R.id.tv_set_notice_content).text =
                        "拼团结束时间：${
                            TimeStampUtil.transToChineseString(
                                groupBuyInfo?.gb_time_deadline ?: 0L
                            )
                        }"
                } else {
                    initGroupBuyTimer(
                        findViewById<TextView>(R.id.tv_set_notice_content),
                        "剩余时间",
                        timeStampEnd
                    )
                }
            }

            2 -> {
                setGroupBuyProgress(
                    "定金已收齐",
                    R.color.stress,
                    "收尾款（样品制作完成后开始）",
                    R.color.textPrimary,
                    R.color.stress
                )
                initGroupBuying(
                    "TA们正在拼",
                    "（已拼${groupBuyInfo?.gb_num_success}人，拼团成功～）"
                )
                findViewById<TextView>(R.id.tv_group_buy_progress_manager).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_group_buy_progress_manager).text = "制作进度管理"
            }

            3 -> {
                // After the balance deadline, the second step counts payments from
                // gb_balance_pay_num; for example, 4 shows "共收到 4 笔尾款". Before the deadline it
                // shows the deadline formatted by getMonthToMinute.
                if (System.currentTimeMillis() >= groupBuyInfo?.gb_balance_deadline ?: 0L) {
                    setGroupBuyProgress(
                        "定金已收齐",
                        R.color.stress,
                        "共收到 ${groupBuyInfo?.gb_balance_pay_num} 笔尾款",
                        R.color.stress,
                        R.color.stress
                    )
                } else {
                    setGroupBuyProgress(
                        "定金已收齐",
                        R.color.stress,
                        "收尾款（截至${
                            TimeStampUtil.getMonthToMinute(
                                Date(
                                    groupBuyInfo?.gb_balance_deadline ?: 0L
                                )
                            )
                        }）",
                        R.color.textPrimary,
                        R.color.stress
                    )
                }
                initGroupBuying(
                    "TA们正在拼",
                    "（已拼${groupBuyInfo?.gb_num_success}人，拼团成功～）"
                )
                findViewById<TextView>(R.id.tv_group_buy_progress_manager).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_group_buy_progress_manager).text = "制作进度管理"
            }

            99 -> {
                findViewById<ConstraintLayout>(R.id.parent_group_buy_users).visibility = View.GONE
                setBottomTips("该商品已流团，您可以重新发起拼团")
                findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.GONE
                findViewById<TextView>(R.id.tv_group_msg).visibility = View.GONE
                // The totals row shows the want count formatted by NumberUtils and the joined
                // count from gb_num_success.
                findViewById<LinearLayout>(R.id.ll_want_num_and_sale_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bottom_want_num).text =
                    NumberUtils.transToString(mWorksDetailBean.wish_info.wish_num) + "人想要"
                findViewById<ImageView>(R.id.img_bottom_sale_num).setImageResource(R.drawable.icon_group_buy)
                findViewById<TextView>(R.id.tv_bottom_sale_num).text =
                    "已拼${groupBuyInfo?.gb_num_success}人"
            }
        }
    }

    /**
     * Author menu: common buttons first, then every bottom item hidden so each state shows only
     * its own. The invite card opens sharing, and the progress link opens the web progress page
     * for this author and work.
     */
    private fun setSelfBottomOption() {
        initCommonMenu()
        hideAllBottomMenu()
        findViewById<RelativeLayout>(R.id.rl_set_notice).setOnClickListener {
            intentToShare()
        }
        findViewById<TextView>(R.id.tv_group_buy_progress_manager).setOnClickListener {
            IntentUtils.intentToWebGroupBuyProgress(
                this,
                mWorksDetailBean.author.user_id,
                work_id
            )
        }
    }

    /**
     * Viewer menu. The small want button forwards its tap to the large want button, so both go
     * through the same handler that setBottomButtonClick wires at the end.
     */
    private fun setOtherBottomOptionMenu() {
        initCommonMenu()
        hideAllBottomMenu()
        findViewById<RelativeLayout>(R.id.rl_small_want).setOnClickListener {
            findViewById<RelativeLayout>(R.id.fl_bottom_i_want).performClick()
        }
        findViewById<ImageView>(R.id.img_bottom_ask).setOnClickListener {
            // 1: single chat with the author
            IntentUtils.intentToChat(
                this,
                1,
                mWorksDetailBean.author.user_id,
                mWorksDetailBean.author.nickname
            )
        }
        findViewById<RelativeLayout>(R.id.rl_set_notice).setOnClickListener {
            intentToShare()
        }
        findViewById<TextView>(R.id.tv_group_buy_progress_manager).setOnClickListener {
            IntentUtils.intentToWebGroupBuyProgress(
                this,
                mWorksDetailBean.author.user_id,
                work_id
            )
        }
        // The confirm button first requires login or sends the user to log in. It then shows
        // loading and fetches pay channels, and the flow continues in getPayChannelSuccess, which
        // hides the loading.
        findViewById<RelativeLayout>(R.id.rl_group_buy_confirm).setOnClickListener {
            if (LoginUtils.isLoginingOrIntentLogin(this)) {
                DialogUtil.showLoading()
                mPresenter.getPayChannel()
            }
        }
        setBottomButtonClick(R.id.iv_more, mWorksDetailBean)
        setBottomButtonClick(R.id.fl_bottom_i_want, mWorksDetailBean)
    }

    /**
     * Opens the share screen with the loaded detail and the share list data held by the parent.
     */
    private fun intentToShare() {
        IntentUtils.intentToWorkShareActivity(
            this, mWorksDetailBean, shareListInfoBean
        )
    }

    /**
     * Runs the parent's update, then greys out and relabels the small want button that only this
     * page uses.
     */
    override fun setButtonAlreadyWant() {
        super.setButtonAlreadyWant()
        setViewUnEnableStyle(findViewById(R.id.rl_small_want))
        findViewById<ImageView>(R.id.iv_small_want_icon).setImageResource(R.drawable.nav_bottom_xqy_icon02)
        findViewById<TextView>(R.id.tv_small_want_title).text = "已想要"
    }

    /**
     * Shared by both menus. It shows the forward/like row, the like count (喜欢 when it is 0) and
     * the like icon state, and wires the group chat button to the chat for group_id.
     */
    private fun initCommonMenu() {
        findViewById<RelativeLayout>(R.id.rl_bottom_forward_and_like).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_bottom_like_number).text =
            if (mWorksDetailBean.work_info.likes_num == 0) "喜欢" else NumberUtils.transToString(
                mWorksDetailBean.work_info.likes_num
            )
        // A null is_like in the detail keeps the value the activity already holds.
        if (mWorksDetailBean.is_like != null) {
            is_like = mWorksDetailBean.is_like ?: 0
        }
        if (is_like == 1) {
            findViewById<LikeAnimateView>(R.id.img_bottom_like).setLike()
        } else {
            findViewById<LikeAnimateView>(R.id.img_bottom_like).setUnLike()
        }
        findViewById<ImageView>(R.id.img_bottom_group_msg).setOnClickListener {
            // 2: group chat of this group buy
            IntentUtils.intentToChat(
                this,
                2,
                groupBuyInfo?.group_id.toString(),
                ""
            )
        }
        setBottomButtonClick(R.id.img_bottom_forward, mWorksDetailBean)
        setBottomButtonClick(R.id.iv_more_group_buy_info, mWorksDetailBean)
    }

    /**
     * Shows the large want button, grey and disabled if the viewer has already wished. The wishers
     * row hides its text when wish_num is 0. Otherwise it shows "已有N人想要" and the avatars from
     * wish_info.list.
     */
    @SuppressLint("SetTextI18n")
    private fun initWantUser() {
        findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.VISIBLE
        if (mWorksDetailBean.wish_info.is_wish == 1) {
            findViewById<RelativeLayout>(R.id.fl_bottom_i_want).setBackgroundResource(R.drawable.btn_all_gray_bg)
            setViewUnEnableStyle(findViewById(R.id.fl_bottom_i_want))
            findViewById<TextView>(R.id.tv_bottom_i_want).text = "已想要"
        } else {
            findViewById<RelativeLayout>(R.id.fl_bottom_i_want).setBackgroundResource(R.drawable.btn_iwant_bg)
        }
        findViewById<RelativeLayout>(R.id.rl_already_someone_want).visibility = View.VISIBLE
        if (mWorksDetailBean.wish_info.wish_num == 0) {
            findViewById<TextView>(R.id.tv_already_someone_want).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_already_someone_want).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_already_someone_want).text =
                "已有${NumberUtils.transToString(mWorksDetailBean.wish_info.wish_num)}人想要"
            val avatarList = mWorksDetailBean.wish_info.list.map {
                it.head_photo
            }.toMutableList()
            findViewById<PileAvertView>(R.id.pile_avatar).setAvertImages(avatarList)
        }
    }

    /**
     * A disabled view is drawn at half opacity. setViewEnableStyle restores both enabled state and
     * opacity, because views keep these between reloads.
     */
    private fun setViewUnEnableStyle(view: View) {
        view.isEnabled = false
        view.alpha = 0.5f
    }

    private fun setViewEnableStyle(view: View) {
        view.isEnabled = true
        view.alpha = 1f
    }

    /**
     * Hides the group-buy bottom items and the progress card so each state branch starts from a
     * blank bar. setBottomTips(isShow = false) only hides the tip container and leaves a running
     * timer alone.
     */
    private fun hideAllBottomMenu() {
        findViewById<ImageView>(R.id.img_bottom_group_msg).visibility = View.GONE
        findViewById<TextView>(R.id.tv_group_msg).visibility = View.GONE
        findViewById<ImageView>(R.id.img_bottom_ask).visibility = View.GONE
        findViewById<TextView>(R.id.tv_ask).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_already_someone_want).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_set_notice).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_want_num_and_sale_num).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.fl_bottom_i_want).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_bottom_go_buy).visibility = View.GONE
        findViewById<TextView>(R.id.tv_group_buy_progress_manager).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_small_want).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_group_buy_confirm).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_group_buy_info_progress).visibility = View.GONE
        setBottomTips(isShow = false)
    }

    /**
     * One countdown shared by the bottom tip and the invite card. Each new countdown cancels the
     * previous one, and onDestroy cancels the last.
     */
    var groupBuyTimer: CountDownTimer? = null
    /**
     * Writes "<title> HH:MM:SS" into textView every second until timeStampEnd ms have passed.
     * Negative input shows zeros at once and starts nothing. For example, 5,025,000 ms gives 1
     * hour, 23 minutes and 45 seconds, shown as "剩余时间 01:23:45".
     */
    private fun initGroupBuyTimer(textView: TextView, title: String, timeStampEnd: Long) {
        if (timeStampEnd < 0) {
            val formattedRemainingTime = String.format("%02d:%02d:%02d", 0, 0, 0)
            textView.text = "$title $formattedRemainingTime"
            groupBuyTimer?.cancel()
        } else {
            groupBuyTimer?.cancel()
            groupBuyTimer = object : CountDownTimer(timeStampEnd, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val hours = millisUntilFinished / 3600000
                    val minutes = millisUntilFinished % 3600000 / 60000
                    val seconds = millisUntilFinished % 60000 / 1000
                    val formattedRemainingTime =
                        String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    textView.text = "$title $formattedRemainingTime"
                }

                override fun onFinish() {
                    val formattedRemainingTime = String.format("%02d:%02d:%02d", 0, 0, 0)
                    textView.text = "$title $formattedRemainingTime"
                }
            }
            groupBuyTimer?.start()
        }
    }

    /**
     * Shows the progress card, with isDark choosing between its two background drawables. Two-step
     * mode colors step one's title and amount with stepOneColor, step two's with stepTwoColor and
     * the line with lineColor. getColor needs real resource ids, so callers in that mode pass all
     * three colors. Single-text mode sets only step two's text and color.
     */
    private fun setGroupBuyProgress(
        stepOneTitle: String = "",
        @ColorRes stepOneColor: Int = 0,
        stepTwoTitle: String = "",
        @ColorRes stepTwoColor: Int = 0,
        @ColorRes lineColor: Int = 0,
        isDark: Boolean = false,
        showSingleText: Boolean = false,
        helpState: Int = 0
    ) {
        findViewById<LinearLayout>(R.id.ll_group_buy_info_progress).visibility = View.VISIBLE
        if (isDark) {
            findViewById<LinearLayout>(R.id.ll_group_buy_info_progress).setBackgroundResource(R.drawable.bg_corner_8dp_f5f7f7)
        } else {
            findViewById<LinearLayout>(R.id.ll_group_buy_info_progress).setBackgroundResource(R.drawable.bg_corner_8dp_fff1e0)
        }
        if (showSingleText) {
            findViewById<TextView>(R.id.tv_group_buy_progress_one_title).visibility = View.GONE
            findViewById<PriceTextView>(R.id.tv_group_buy_progress_one_num).visibility = View.GONE
            findViewById<PriceTextView>(R.id.tv_group_buy_progress_two_num).visibility = View.GONE
            findViewById<View>(R.id.line_group_buy_progress).visibility = View.GONE
            findViewById<TextView>(R.id.tv_group_buy_progress_two_title).text =
                stepTwoTitle
            findViewById<TextView>(R.id.tv_group_buy_progress_two_title).setTextColor(getColor(stepTwoColor))
        } else {
            findViewById<TextView>(R.id.tv_group_buy_progress_one_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_group_buy_progress_two_title).visibility = View.VISIBLE
            findViewById<PriceTextView>(R.id.tv_group_buy_progress_one_num).visibility =
                View.VISIBLE
            findViewById<PriceTextView>(R.id.tv_group_buy_progress_two_num).visibility =
                View.VISIBLE
            findViewById<View>(R.id.line_group_buy_progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_group_buy_progress_one_title).text = stepOneTitle
            findViewById<TextView>(R.id.tv_group_buy_progress_two_title).text =
                stepTwoTitle
            findViewById<PriceTextView>(R.id.tv_group_buy_progress_one_num).setTextColor(
                getColor(
                    stepOneColor
                )
            )
            findViewById<TextView>(R.id.tv_group_buy_progress_one_title).setTextColor(
                getColor(
                    stepOneColor
                )
            )
            findViewById<View>(R.id.line_group_buy_progress).setBackgroundColor(
                getColor(
                    lineColor
                )
            )
            findViewById<PriceTextView>(R.id.tv_group_buy_progress_two_num).setTextColor(
                getColor(
                    stepTwoColor
                )
            )
            findViewById<TextView>(R.id.tv_group_buy_progress_two_title).setTextColor(
                getColor(
                    stepTwoColor
                )
            )
        }
        // helpState 0 hides the help icon. TYPE_HELP_REFUND and TYPE_HELP_ABANDON show it, and a
        // tap opens the matching notice text from the stored config in a dialog.
        if (helpState != 0) {
            findViewById<ImageView>(R.id.tv_group_buy_progress_help).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tv_group_buy_progress_help).setOnClickListener {
                when (helpState) {
                    TYPE_HELP_REFUND -> {
                        val configAgreeBean = MMKVUtil.getConfigAgreeBean()
                        val text = configAgreeBean?.deposit_rollback_notice
                        DialogUtil.showProtocolTextDialog(text, true)
                    }

                    TYPE_HELP_ABANDON -> {
                        val configAgreeBean = MMKVUtil.getConfigAgreeBean()
                        val text = configAgreeBean?.pay_balance_overtime_intro
                        DialogUtil.showProtocolTextDialog(text, true)
                    }

                }
            }
        } else {
            findViewById<ImageView>(R.id.tv_group_buy_progress_help).visibility = View.GONE
        }
    }

    /**
     * Bottom tip bar. The dark style is white text on the translucent black background, and the
     * light style is stress-colored text on assist02. With isOpenTimer the title becomes the
     * countdown prefix. Otherwise the shared timer is cancelled first so its next tick cannot
     * overwrite the plain text.
     */
    private fun setBottomTips(
        title: String = "",
        isShow: Boolean = true,
        isDark: Boolean = true,
        isOpenTimer: Boolean = false,
        timeStampEnd: Long = 0
    ) {
        if (isShow) {
            findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bottom_tip_num).visibility = View.VISIBLE
            if (isDark) {
                findViewById<TextView>(R.id.tv_bottom_tip_num).setTextColor(getColor(R.color.white))
                findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).setBackgroundResource(R.color.black_translucency)
            } else {
                findViewById<TextView>(R.id.tv_bottom_tip_num).setTextColor(getColor(R.color.stress))
                findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).setBackgroundResource(R.color.assist02)
            }
            if (isOpenTimer) {
                initGroupBuyTimer(
                    findViewById<TextView>(R.id.tv_bottom_tip_num),
                    title,
                    timeStampEnd
                )
            } else {
                groupBuyTimer?.cancel()
                findViewById<TextView>(R.id.tv_bottom_tip_num).text = title
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_bottom_tip_num).visibility = View.GONE
        }
    }

    /**
     * Built on first use, so DarkTopTips is created only when a tip is actually shown.
     */
    private val groupMsgTips by lazy {
        DarkTopTips(this)
    }

    /**
     * Gated by getShowGroupBuyMsgTips for this work and followed by setShowGroupBuyMsgTips for the
     * same id. post() defers the show until the anchor view has been through its pending layout.
     */
    private fun showGroupMsgTips(title: String) {
        if (MMKVUtil.getShowGroupBuyMsgTips(mWorkId)) {
            findViewById<ImageView>(R.id.img_bottom_group_msg).post {
                groupMsgTips.show(findViewById<ImageView>(R.id.img_bottom_group_msg), title)
                MMKVUtil.setShowGroupBuyMsgTips(mWorkId)
            }
        }
    }

    /**
     * Stops auto-scroll and the countdown so neither keeps updating views after the activity is
     * gone. The safe call covers a list view that is not found.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<AutoScrollRecyclerView>(R.id.rv_group_buy_users)?.cancelAutoScroll()
        groupBuyTimer?.cancel()
    }

    /**
     * Held between the pay-channel and address responses, because getAddressListSuccess needs it
     * to open the pay dialog.
     */
    private var payChannelListBean: PayChannelListBean? = null
    /**
     * For gb_status 3 the loading stays up and the address list is fetched, continuing in
     * getAddressListSuccess, which passes 2 and the first address to the pay dialog. In every
     * other state the loading is hidden and the dialog opens right away with 1.
     */
    override fun getPayChannelSuccess(payChannelListBean: PayChannelListBean) {
        this.payChannelListBean = payChannelListBean
        if (groupBuyInfo?.gb_status == 3) {// 待付尾款阶段需要让用户确认商品地址
            mPresenter.getAddressList()
        } else {
            DialogUtil.hideLoading()
            PayUtils.showBottomPayDialog(
                this,
                mPresenter,
                mWorksDetailBean,
                payChannelListBean,
                1
            )
        }
    }

    /**
     * Uses the first address, or null for an empty list. If no pay channels were stored the dialog
     * is not shown, though the loading is still hidden.
     */
    override fun getAddressListSuccess(addressList: List<AddressBean>) {
        DialogUtil.hideLoading()
        payChannelListBean?.let {
            PayUtils.showBottomPayDialog(
                this,
                mPresenter,
                mWorksDetailBean,
                it,
                2,
                addressList.getOrNull(0)
            )
        }

    }

    /**
     * Refreshes this page, then opens GroupBuySuccessActivity with the order number and pay type
     * held by the parent.
     */
    override fun getPayOrderWorkInfoSuccess(works: PayOrderWxBean) {
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).autoRefresh()
        val intent = Intent(this, GroupBuySuccessActivity::class.java)
        intent.putExtra("out_trade_no", out_trade_no)
        intent.putExtra("pay_type", pay_type)
        intent.putExtra("", mWorkId)
        startActivity(intent)
    }

    /**
     * On an OK result for request 10000 during the balance stage, the address list is fetched
     * again. The pay dialog then reopens through getAddressListSuccess if pay channels were
     * stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                if (groupBuyInfo?.gb_status == 3) {// 待付尾款阶段需要让用户确认商品地址
                    DialogUtil.showLoading()
                    mPresenter.getAddressList()
                }
            }
        }
    }

    /**
     * BUYER_LIST_MIN_SIZE is the buyer count at or below which viewers do not see the list and the
     * list does not auto-scroll. The two help types select which notice the progress help icon
     * opens.
     */
    companion object {
        const val BUYER_LIST_MIN_SIZE = 3
        const val TYPE_HELP_REFUND = 2
        const val TYPE_HELP_ABANDON = 1
    }
}
