/*
 * Shows the result screen after a group-buy payment and lets the user share the purchased work.
 * initView reads the order number, pay type and a work id from the launching intent and asks
 * MinePresenter for the purchase details. getBuySuccessDetailSuccess stores the reply, parses the
 * group-buy JSON of the first work and fills one of two layouts based on the user's group-buy
 * status, then requests share channels. getShareChannelSuccess builds the sns list from those
 * channels and binds a share row whose taps go to WeChat, Moments, QQ, Weibo or the clipboard. The
 * presenter is attached in initData and detached in onDestroy.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.GroupBuyInfo
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.CopyUtil
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ShareUtils
import com.cytetro.cytetro.util.Utils
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.setPriceView
import com.google.gson.Gson
import com.umeng.socialize.bean.SHARE_MEDIA

class GroupBuySuccessActivity : BaseActivity(), MineContract.View {
    /**
     * Holds the detail reply so the share callback can hand it to the share view; while it is
     * null, no share row is bound.
     */
    private var mBuySuccessShowBean: BuySuccessShowBean? = null
    private var mShareListInfoBean: ShareListInfoBean? = null

    companion object {
        const val TYPE_WORK_ID = ""
    }

    /**
     * Created lazily on first use; attachView in initData and detachView in onDestroy bracket its
     * lifetime.
     */
    val mPresenter by lazy { MinePresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_group_buy_success
    }

    override fun start() {

    }


    /**
     * Status bar styling comes first, then the presenter is attached to this view so its callbacks
     * can reach the activity.
     */
    override fun initData() {
        Utils.setStatusBarTransparent(this)
        Utils.MIUISetStatusBarLightMode(window, true)
        Utils.setStatusBarColorWhite(this)
        mPresenter.attachView(this)
    }

    override fun initView() {
        // A missing extra becomes the literal string "null" through the template.
        val orderId = "${intent.getStringExtra("out_trade_no")}"
        val payMode = "${intent.getStringExtra("pay_type")}"
        val workId = "${intent.getStringExtra(TYPE_WORK_ID)}"
        // The presenter takes a list of work ids, but this screen only ever sends the single id
        // from the intent.
        val workIds = mutableListOf<String>()
        workIds.add(workId)
        mPresenter.getBuySuccessDetail(orderId,payMode, workIds)

        // Returns to the main screen, while the close icon below only finishes this activity.
        findViewById<TextView>(R.id.tv_go_back_main_activity).setOnClickListener {
            IntentUtils.intentToMain(this)
        }

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
    }

    override fun getBuySuccessDetailSuccess(buySuccessShowBean: BuySuccessShowBean) {
        mBuySuccessShowBean = buySuccessShowBean
        // Only the first entry of list is used. A null list leaves every derived value null, so
        // the status falls back to 0 below and neither branch runs.
        val listBean = buySuccessShowBean.list?.get(0)
        // content is a JSON string that is decoded separately into GroupBuyInfo with a fresh Gson
        // instance.
        val groupBuyInfo = listBean?.work_info?.let { Gson().fromJson(it.content, GroupBuyInfo::class.java) }
        val workId = listBean?.work_info?.work_id
        // Elvis binds tighter than ==, so a missing status counts as 0. Status 2 shows the
        // joined-but-not-yet-formed layout, status 3 the final-payment layout, and any other value
        // leaves the layout untouched.
        if (groupBuyInfo?.user_gb_status ?: 0 == 2) {
            // Each branch asks for share channels with its own code; the reply arrives in
            // getShareChannelSuccess.
            mPresenter.getShareChannel(workId?:"", "5")
            findViewById<TextView>(R.id.tv_share).text = "去邀请小伙伴，一起参团吧～"
            findViewById<TextView>(R.id.tv_title).text = "成功参与拼团～"
            // Integer division by the milliseconds in a day truncates toward zero, so 129,600,000
            // ms left shows 1 day. A missing deadline counts as 0 and gives a large negative
            // count.
            val dayDeadline = ((groupBuyInfo?.gb_time_deadline?:0L) - System.currentTimeMillis()) / 86400000
            findViewById<TextView>(R.id.tv_second_content).text = "距拼团结束时间剩余${dayDeadline}天"

            findViewById<ImageView>(R.id.iv_progress).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_user_avatar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user_content).visibility = View.VISIBLE
            ImageLoadUtils.loadHeadImage(
                this,
                MMKVUtil.getHeadPhoto(),
                findViewById<ImageView>(R.id.iv_user_avatar)
            )
            // Members still needed to form the group, e.g. gb_num 5 and gb_num_success 3 show 2.
            // Missing values count as 0.
            val distanceCount = (groupBuyInfo?.gb_num ?: 0) - (groupBuyInfo?.gb_num_success ?: 0)
            findViewById<TextView>(R.id.tv_user_title).text = "还差${distanceCount}人，成团发货"
            findViewById<TextView>(R.id.tv_user_content).text = "我是第${groupBuyInfo?.user_rank}位参与者"


            ImageLoadUtils.loadImageCorners(this, listBean?.work_info?.pic_thumb, findViewById<ImageView>(R.id.iv_work_cover), 4f)
            findViewById<TextView>(R.id.tv_work_title).text = listBean?.work_info?.work_title
            findViewById<TextView>(R.id.tv_work_author).text = "作者：${listBean?.work_info?.author?.nickname}"

            findViewById<LinearLayout>(R.id.parent_group_buy_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_group_buy_deposit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_group_buy_state).text = "拼团中"
            findViewById<TextView>(R.id.tv_group_buy_count).text = "${groupBuyInfo?.gb_num}人团"
            setPriceView(
                this,
                findViewById<PriceTextView>(R.id.tv_group_buy_price),
                groupBuyInfo?.price_show ?: "", 12, 24
            )
            findViewById<TextView>(R.id.tv_confirm).text = "查看数字定金卡"
            // The listener captures listBean. If work_id is null, toString passes the text "null"
            // to the deposit card screen.
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                IntentUtils.intentToDespositeCardActivity(
                    this,
                    listBean?.work_info?.work_id.toString(),
                    "",
                    "",
                    "",
                    ""
                )
            }

        } else if (groupBuyInfo?.user_gb_status ?: 0 == 3) {
            mPresenter.getShareChannel(workId?:"", "6")
            findViewById<TextView>(R.id.tv_title).text = "尾款支付成功"
            findViewById<TextView>(R.id.tv_second_content).text = "你期待的作品很快就能和你见面啦～"
            findViewById<TextView>(R.id.tv_share).text = "炫耀一下我买到的作品～"

            // This branch hides the avatar and group-buy rows and shows a fixed progress image
            // instead, the reverse of the status 2 branch.
            findViewById<ImageView>(R.id.iv_user_avatar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_content).visibility = View.GONE

            findViewById<LinearLayout>(R.id.parent_group_buy_info).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_progress).visibility = View.VISIBLE
            ImageLoadUtils.loadImage(this, R.drawable.pt_share_04, findViewById<ImageView>(R.id.iv_progress))

            ImageLoadUtils.loadImageCorners(this, listBean?.work_info?.pic_thumb, findViewById<ImageView>(R.id.iv_work_cover), 4f)
            findViewById<TextView>(R.id.tv_work_title).text = listBean?.work_info?.work_title
            findViewById<TextView>(R.id.tv_work_author).text = "作者：${listBean?.work_info?.author?.nickname}"

            findViewById<TextView>(R.id.tv_confirm).text = "查看我购买的作品"
            // Opens the group-buy progress page with the author's user id and the work id, either
            // of which may be null.
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                IntentUtils.intentToWebGroupBuyProgress(
                    this,
                    listBean?.work_info?.author?.user_id,
                    listBean?.work_info?.work_id
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Entries are only appended, so each call to getShareChannelSuccess adds another full set to
     * the list.
     */
    var sns = mutableListOf<ShareItemBean>()

    override fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {
        super.getShareChannelSuccess(shareListInfoBean)
        DialogUtil.hideLoading()
        mShareListInfoBean = shareListInfoBean
        setShareList(shareListInfoBean)
        // The share request is only sent from the detail callback, so mBuySuccessShowBean is
        // normally set by the time this runs.
        mBuySuccessShowBean?.let {
            DialogUtil.setShareView(this, findViewById(R.id.recycler_share), sns, it) { position, item ->
                val simpleShareListInfoBean =
                    ShareListInfoBean(shareListInfoBean.channel_list, item.shareInfoBean ?: shareListInfoBean.share_info)
                // The platform strings come from the server's channel list. The leading "分享到动态"
                // entry matches no branch, so tapping it does nothing in this callback.
                when (item.platform) {
                    "wechat" -> {
                        //微信好友
                        ShareUtils.shareToMediaWithUrl(this, simpleShareListInfoBean, SHARE_MEDIA.WEIXIN)
                    }

                    "wechat_friend" -> {
                        //微信朋友圈
                        ShareUtils.shareToMediaWithUrl(this, simpleShareListInfoBean, SHARE_MEDIA.WEIXIN_CIRCLE)
                    }

                    "qq" -> {
                        //QQ好友
                        ShareUtils.shareToMediaWithUrl(this, simpleShareListInfoBean, SHARE_MEDIA.QQ)
                    }

                    "copylink" -> {
                        //复制链接
                        CopyUtil.copyToBoard(this, simpleShareListInfoBean.share_info.jump_url)
                    }

                    "sina" -> {
                        //微博
                        ShareUtils.shareToMediaWithUrlSina(this, simpleShareListInfoBean, SHARE_MEDIA.SINA)
                    }


                }
            }
        }
    }

    private fun setShareList(shareListInfoBean: ShareListInfoBean) {

        // A fixed local entry is put before the server channels, so it always comes first in the
        // row.
        var feedBack = ShareItemBean(R.drawable.fb_icon02, "分享到动态", "", "分享到动态")
        sns.add(feedBack)

        shareListInfoBean.channel_list.forEach {
            // Every server channel gets the same local drawable together with its own icon and
            // share_info.
            var share = ShareItemBean(R.drawable.pop_more_icon01, it.name, it.icon, it.platform, it.share_info)
            sns.add(share)
        }

    }
}
