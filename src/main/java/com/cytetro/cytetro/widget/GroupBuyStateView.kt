/*
 * Shows a group-buy status header: an icon and label for the buy's state, a summary line and
 * either the creator's avatar or a pile of buyer avatars. Each constructor inflates the same
 * layout and caches its child views in the nullable fields. setDate first resets visibilities,
 * then picks the icon, label and text from gb_status. When type is 6 it rewrites the summary text,
 * and for status 3 or 4 it replaces the state icon and label with a review badge. setPileAvatar is
 * the shared path that fills and shows the buyer avatar pile.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.Creator
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.widget.avater.PileAvertView

class GroupBuyStateView : RelativeLayout {

    /**
     * The three constructors repeat the same inflate-and-lookup steps, so a new child view must be
     * looked up in all of them.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.layout_group_buy_state_header, this)
        ivAuthorHead = findViewById<ImageView>(R.id.iv_author_head)
        ivAddHead = findViewById<ImageView>(R.id.iv_add_head)
        pileAvertView = findViewById<PileAvertView>(R.id.pileAvertView)
        ivState = findViewById<ImageView>(R.id.iv_state)
        tvState = findViewById<TextView>(R.id.tv_state)
        tvContent = findViewById<TextView>(R.id.tv_content)
        tv_work_status = findViewById<TextView>(R.id.tv_work_status)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        View.inflate(getContext(), R.layout.layout_group_buy_state_header, this)
        ivAuthorHead = findViewById<ImageView>(R.id.iv_author_head)
        ivAddHead = findViewById<ImageView>(R.id.iv_add_head)
        pileAvertView = findViewById<PileAvertView>(R.id.pileAvertView)
        ivState = findViewById<ImageView>(R.id.iv_state)
        tvState = findViewById<TextView>(R.id.tv_state)
        tvContent = findViewById<TextView>(R.id.tv_content)
        tv_work_status = findViewById<TextView>(R.id.tv_work_status)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.layout_group_buy_state_header, this)
        ivAuthorHead = findViewById<ImageView>(R.id.iv_author_head)
        ivAddHead = findViewById<ImageView>(R.id.iv_add_head)
        pileAvertView = findViewById<PileAvertView>(R.id.pileAvertView)
        ivState = findViewById<ImageView>(R.id.iv_state)
        tvState = findViewById<TextView>(R.id.tv_state)
        tvContent = findViewById<TextView>(R.id.tv_content)
        tv_work_status = findViewById<TextView>(R.id.tv_work_status)
    }

    /**
     * These `= null` initializers run after the superclass constructor and before each constructor
     * body, so they do not erase the lookups. Every use goes through `?.`, so a view id missing
     * from the layout fails silently.
     */
    private var ivAuthorHead: ImageView? = null
    private var ivAddHead: ImageView? = null
    private var pileAvertView: PileAvertView? = null
    private var ivState: ImageView? = null
    private var tvState: TextView? = null
    private var tvContent: TextView? = null
    private var tv_work_status: TextView? = null

    fun setDate(
        author: Creator,
        groupBuyInfo: GroupBuyInfo,
        type: Int? = 0,
        status: Int? = 0
    ) {
        // Resets every visibility on each call so a rebound view keeps no stale state. tvContent
        // is not reset, so a gb_status matching none of the branches below keeps the previous
        // text.
        ivAuthorHead?.visibility = GONE
        ivAddHead?.visibility = GONE
        pileAvertView?.visibility = GONE
        ivState?.visibility = VISIBLE
        tvState?.visibility = VISIBLE
        tv_work_status?.visibility = GONE
        when (groupBuyInfo.gb_status) {
            GroupBuyInfo.GROUP_BUY_STATE_ING/**拼团中 */ -> {
                ivState?.setImageResource(R.drawable.icon_group_buy_state_ing)
                tvState?.text = "拼团中"
                // With no buyers, the creator's head and the add icon invite others to join.
                // Otherwise the buyer pile and the success count are shown.
                if (groupBuyInfo.buyer_list.isNullOrEmpty()) {
                    ivAuthorHead?.visibility = VISIBLE
                    ivAddHead?.visibility = VISIBLE
                    ImageLoadUtils.loadHeadImage(context, author.head_photo, ivAuthorHead)
                    tvContent?.text = "就等你了，快加入拼团吧～"
                } else {
                    setPileAvatar(groupBuyInfo)
                    tvContent?.text = "已拼${groupBuyInfo.gb_num_success}人"
                }
            }
            // Balance-pay status shows exactly the same icon, label and text as success.
            GroupBuyInfo.GROUP_BUY_STATE_SUCCESS/**拼团成功 */,GroupBuyInfo.GROUP_BUY_STATE_BALANCE_PAY -> {
                setPileAvatar(groupBuyInfo)
                ivState?.setImageResource(R.drawable.icon_group_buy_state_success)
                tvState?.text = "拼团成功"
                tvContent?.text = "已拼${groupBuyInfo.gb_num_success}人"

            }
            // A failed buy with no buyers shows the creator's head without the add icon.
            GroupBuyInfo.GROUP_BUY_STATE_FAILED/**拼团失败 */ -> {
                if (groupBuyInfo.buyer_list.isNullOrEmpty()) {
                    ivAuthorHead?.visibility = VISIBLE
                    ImageLoadUtils.loadHeadImage(context, author.head_photo, ivAuthorHead)
                    tvContent?.text = "拼团已结束"
                }else{
                    setPileAvatar(groupBuyInfo)
                    tvContent?.text = "已拼${groupBuyInfo.gb_num_success}人"
                }
                ivState?.setImageResource(R.drawable.icon_group_buy_state_failed)
                tvState?.text = "已流团"
            }


        }
        // When type is 6, the summary text is rebuilt and each later check may overwrite it, so
        // the last matching branch wins. For example, gb_status in progress with buyers, gb_num 5
        // and gb_num_success 2 yields "already 2, 3 short", unless a later status check replaces
        // it.
        if (type == 6) {
            // With no buyers, the head and add icon are shown even for a failed buy, overriding
            // the choice made above.
            if (groupBuyInfo.buyer_list.isNullOrEmpty()) {
                ivAuthorHead?.visibility = VISIBLE
                ivAddHead?.visibility = VISIBLE
                ImageLoadUtils.loadHeadImage(context, author.head_photo, ivAuthorHead)
                when(groupBuyInfo.gb_status){
                    GroupBuyInfo.GROUP_BUY_STATE_FAILED->{
                        // A null success count counts as 0 and gives the ended text.
                        if ((groupBuyInfo.gb_num_success?:0)>0){
                            tvContent?.text = "已拼${groupBuyInfo.gb_num_success}人"
                        }else{
                            tvContent?.text = "拼团已结束"
                        }
                    }else ->{
                    tvContent?.text = "还没有人参与拼团，快分享一下吧～"
                }
                }
            } else {
                setPileAvatar(groupBuyInfo)
                // If either count is null, the text set by the first `when` is kept.
                if (groupBuyInfo.gb_num == null || groupBuyInfo.gb_num_success == null){

                }else{
                    var gb_num_success=groupBuyInfo.gb_num_success.toString()
                    tvContent?.text = "已拼${gb_num_success}人,仅差${groupBuyInfo.gb_num!!-groupBuyInfo.gb_num_success!!}人拼团成功～"
                }
            }
            // For a successful buy this replaces whatever the buyer branch wrote.
            if (groupBuyInfo.gb_status == GroupBuyInfo.GROUP_BUY_STATE_SUCCESS) {
                tvContent?.text = "已拼到${groupBuyInfo.gb_num_success}人，拼团成功～"
            }
            // For a failed buy the final text is the success count when it is above 0, otherwise
            // the ended text. A null count counts as 0.
            if (groupBuyInfo.gb_status == GroupBuyInfo.GROUP_BUY_STATE_FAILED) {
                tvContent?.text = "已拼${groupBuyInfo.gb_num_success}人"
                if ((groupBuyInfo.gb_num_success ?: 0) > 0) {
                    tvContent?.text = "已拼${groupBuyInfo.gb_num_success}人"
                }else{
                    tvContent?.text = "拼团已结束"
                }
            }
            // When status is 3, a review badge with an orange background replaces the state icon,
            // label, head and add icon. The buyer pile's visibility is left as set above.
            if (status == 3) {
                tvContent?.text = "审核通过后，就可以开始拼团啦～"
                ivAuthorHead?.visibility = GONE
                ivAddHead?.visibility = GONE
                tv_work_status?.visibility = VISIBLE
                tv_work_status?.text = "审核中"
                tv_work_status?.background = context.getDrawable(R.drawable.bg_orange_trans_2)
                tv_work_status?.setTextColor(ContextCompat.getColor(context, R.color.stress))

                // These are the same views as ivState and tvState, looked up again by id.
                findViewById<ImageView>(R.id.iv_state).visibility = GONE
                findViewById<TextView>(R.id.tv_state).visibility = GONE
            }
            // When status is 4, the same layout is used with a gray background and secondary text
            // color. Only one of status 3 or 4 can match.
            if (status == 4) {
                tvContent?.text = "审核未通过，请修改～"
                ivAuthorHead?.visibility = GONE
                ivAddHead?.visibility = GONE
                tv_work_status?.visibility = VISIBLE
                tv_work_status?.text = "未通过"
                tv_work_status?.background = context.getDrawable(R.drawable.bg_gray_corner2)
                tv_work_status?.setTextColor(ContextCompat.getColor(context, R.color.textSecondary))

                findViewById<ImageView>(R.id.iv_state).visibility = GONE
                findViewById<TextView>(R.id.tv_state).visibility = GONE
            }
        }

    }

    /**
     * Collects each buyer's author.head_photo in list order and shows the pile. A null buyer_list
     * gives an empty list, yet the pile is still made visible.
     */
    private fun setPileAvatar(groupBuyInfo: GroupBuyInfo) {
        var pileList: ArrayList<String> = arrayListOf()
        groupBuyInfo.buyer_list?.map { pileList.add(it.author.head_photo) }
        pileAvertView?.visibility = VISIBLE
        pileAvertView?.setAvertImages(pileList, 6f)
    }
}
