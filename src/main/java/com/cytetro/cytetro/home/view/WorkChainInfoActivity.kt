/*
 * Shows one work's blockchain certificate screen. It reads ids from the launching intent, asks
 * MinePresenter for chain info by item number or by purchase record, and fills the poster, texts,
 * hash and a grid of rights when the presenter calls back. A share-channel request runs at the
 * same time, and only its success gives the title-bar icon a click handler. That handler opens the
 * share image at once if a hash exists; otherwise it sets is_get_auth and re-requests chain info
 * so the success callback opens it. Both beans are lateinit and are shared between these callbacks
 * and the click handlers.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.ConfigAgreeBean
import com.cytetro.cytetro.home.bean.DealDetailListBean
import com.cytetro.cytetro.home.bean.FeedBackListBean
import com.cytetro.cytetro.home.bean.IPArticleListBean
import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.home.bean.MessageLastIdBean
import com.cytetro.cytetro.home.bean.MinePurchaseBean
import com.cytetro.cytetro.home.bean.PostAuthorSayBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.RightExerciseBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.StatusBean
import com.cytetro.cytetro.home.bean.SuccessBean
import com.cytetro.cytetro.home.bean.TransactionDetailBean
import com.cytetro.cytetro.home.bean.WithDrawCheckBean
import com.cytetro.cytetro.home.bean.WorkDetailEditBean
import com.cytetro.cytetro.home.bean.WorkListChainInfoBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.login.bean.UserChangeProcessListBean
import com.cytetro.cytetro.login.bean.UserConfigWalletBean
import com.cytetro.cytetro.login.bean.UserIdBean
import com.cytetro.cytetro.login.bean.UserInfoBean
import com.cytetro.cytetro.publish.bean.EarnManageBean
import com.cytetro.cytetro.publish.bean.OrderBean
import com.cytetro.cytetro.publish.bean.OrderListBean
import com.cytetro.cytetro.publish.bean.OriPicDownload
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.RightBean
import com.cytetro.cytetro.publish.bean.SetPushBean
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.UserAICreateBean
import com.cytetro.cytetro.publish.bean.UserRealNameBean
import com.cytetro.cytetro.publish.bean.UserRealNameInfoBean
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.publish.bean.UserWorkRightListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.ShareUtils
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.dslSpanSizeLookup
import com.umeng.socialize.UMShareAPI
import java.io.File

open class WorkChainInfoActivity : BaseTitleWithoutStatusActivity(), MineContract.View {
    override fun getTitleText(): String = "区块链证书信息"
    override fun layoutId(): Int {
        return R.layout.activity_work_chain_info
    }

    /**
     * Created lazily on first use in initView; attachView must run before any request so that the
     * presenter's callbacks reach this view, and onDestroy detaches it.
     */
    val mPresenter by lazy { MinePresenter() }
    /**
     * Assigned only in getShareChannelSuccess, and showShareDialog runs only after that callback
     * has installed the share click handler, so it is set whenever the dialog reads it.
     */
    lateinit var mShareListInfoBean: ShareListInfoBean
    /**
     * Filled by either chain-info callback; click handlers test isInitialized first because the
     * user can tap before any response arrives.
     */
    lateinit var mWorkListChainInfoBean: WorkListChainInfoBean

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        // The icon is shown immediately but does nothing until getShareChannelSuccess attaches its
        // listener.
        findViewById<View>(R.id.include_title_bar_without_status_bar)
            .findViewById<ImageView>(R.id.img_right_top).visibility = View.VISIBLE
        findViewById<View>(R.id.include_title_bar_without_status_bar)
            .findViewById<ImageView>(R.id.img_right_top)
            .setImageResource(R.drawable.nav_bottom_dt_icon01)
        // getStringExtra returns null for a missing extra, and the template turns that into the text
        // "null". That is why requestData and the share click compare against "null" as well as
        // checking for empty.
        work_id = "${intent.getStringExtra("work_id")}"
        item_id = "${intent.getStringExtra(ITEM_ID)}"
        item_no = "${intent.getStringExtra(ITEM_NO)}"
        record_id = "${intent.getStringExtra(RECORD_ID)}"
        target_id = "${intent.getStringExtra(TARGET_ID)}"
        // Both requests are asynchronous, so the chain-info and share-channel callbacks can arrive
        // in either order.
        requestData()
        mPresenter.getShareChannel(work_id, "4")
        LogUtils.e("aaaarecord_id", record_id)
            // Opens the work's detail page from the bottom row.
            findViewById<RelativeLayout>(R.id.rl_go_detail).setOnClickListener {
            dealClickBottomIntentTo()
        }
    }

    open fun dealClickBottomIntentTo() {
        // Taps before chain info has loaded are ignored silently.
        if (!::mWorkListChainInfoBean.isInitialized) return
        // A work_type of 0 opens the work detail page; any other value opens the group-buy detail
        // page.
        if (mWorkListChainInfoBean.work_info.work_type == 0) {
            IntentUtils.intentToWorkDetailActivity(this@WorkChainInfoActivity, work_id)
        } else {
            IntentUtils.intentToGroupBuyDetailActivity(this@WorkChainInfoActivity, work_id)
        }
    }

    var chain_id = ""
    var work_id = ""
    var item_id = ""
    var item_no = ""
    var record_id = ""
    var target_id = ""
    /**
     * Example: item_no "A1" and item_id "5" fetch by item; item_id "-1" with record_id "r9"
     * fetches by purchase record. If neither case matches, no request is sent and the screen stays
     * unfilled.
     */
    open fun requestData() {
        if (item_no != "null" &&
            item_no.isNotEmpty() && item_id != "-1" && item_id != "null"
        ) {
            mPresenter.getWorksChainInfo(work_id, item_id, item_no, "", "")
        } else if (record_id != "null" && record_id.isNotEmpty()) {
            mPresenter.getWorksChainInfoPayOrder(work_id, record_id, 0)
        }
    }

    override fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {
        // Stored before anything else so that the click handler and showShareDialog can rely on
        // it.
        mShareListInfoBean = shareListInfoBean
        super.getShareChannelSuccess(shareListInfoBean)
        findViewById<View>(R.id.include_title_bar_without_status_bar)
            .findViewById<ImageView>(R.id.img_right_top).setOnClickListener {
                if (FastClickUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if (!::mWorkListChainInfoBean.isInitialized) {
                    return@setOnClickListener
                }
                // If a hash exists, the share image is built now. If not, is_get_auth becomes 1
                // and chain info is fetched again. The flag is never reset, so every later
                // chain-info success also opens the dialog.
                if (mWorkListChainInfoBean.chain_info.auth_hash.isNotEmpty()) {
                    showShareDialog()
                } else {
                    is_get_auth = 1
                    if (item_no != "null" &&
                        item_no.isNotEmpty() && item_id != "-1" && item_id != "null"
                    ) {
                        mPresenter.getWorksChainInfo(work_id, item_id, item_no, "", "")
                    } else if (record_id.isNotEmpty()) {
                        mPresenter.getWorksChainInfoPayOrder(work_id, record_id, 0)
                    }

                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
    }

    override fun start() {
    }

    /**
     * Records the bean, fills the screen and rebuilds the rights grid, then opens sharing if a
     * share click is pending on the hash.
     */
    override fun getWorksChainInfoSuccess(workListChainInfoBean: WorkListChainInfoBean) {
        super.getWorksChainInfoSuccess(workListChainInfoBean)
        mWorkListChainInfoBean = workListChainInfoBean
        initViewWork(workListChainInfoBean)
        setWorkRightGridList(workListChainInfoBean, workListChainInfoBean.rights_info)
        if(is_get_auth == 1){
            showShareDialog()
        }

    }

    /**
     * Does the same work as getWorksChainInfoSuccess for the purchase-record request; itemPosition
     * is not used here.
     */
    override fun getWorksChainInfoPayOrderSuccess(
        workListChainInfoBean: WorkListChainInfoBean,
        itemPosition: Int
    ) {
        super.getWorksChainInfoPayOrderSuccess(workListChainInfoBean, itemPosition)
        mWorkListChainInfoBean = workListChainInfoBean
        initViewWork(workListChainInfoBean)
        setWorkRightGridList(workListChainInfoBean, workListChainInfoBean.rights_info)
        if(is_get_auth == 1){
            showShareDialog()
        }
    }

    /**
     * Shows a loading dialog and asks ShareUtils to draw the certificate image from the work,
     * chain and owner fields plus the share jump URL. Calling toString on a null field gives the
     * text "null" in the image.
     */
    open fun showShareDialog() {
        DialogUtil.showLoading("加载中")
        ShareUtils.createBitmapSinaWithString(
            this, mWorkListChainInfoBean.work_info?.work_title.toString(),
            mWorkListChainInfoBean.work_info?.author?.nickname.toString(),
            mWorkListChainInfoBean.work_info.intro.toString(),
            mWorkListChainInfoBean.chain_info.platform.toString(),
            mWorkListChainInfoBean.owner.nickname.toString(),
            mWorkListChainInfoBean.chain_info.auth_hash.toString(),
            mWorkListChainInfoBean.work_info.poster.toString(),
            mShareListInfoBean.share_info.jump_url.toString(), mWorkListChainInfoBean.work_info.pic_scale
        )
        // The loading dialog is hidden on both success and failure, so it cannot stay on screen
        // after either outcome.
        ShareUtils.setListener(object : ShareUtils.Listener {
            override fun onSuccess(path: File?) {
                DialogUtil.hideLoading()
                // A null file only hides loading; no share dialog appears.
                if (path != null) {
                    DialogUtil.showShareDialogWithImage(this@WorkChainInfoActivity, mShareListInfoBean, path)
                }
            }

            override fun onFail() {
                DialogUtil.hideLoading()
            }
        })
    }

    /**
     * Loads the poster into img_work; it is open so that subclasses can load a different image.
     */
    open fun loadPicImg(workListChainInfoBean: WorkListChainInfoBean) {
        ImageLoadUtils.loadImage(
            this,
            workListChainInfoBean.work_info?.poster,
            findViewById(R.id.img_work)
        )
    }

    /**
     * Writes the poster, title, author, platform, hash, owner and multi-picture tag from one
     * response, so it can be called again to refresh everything.
     */
    fun initViewWork(workListChainInfoBean: WorkListChainInfoBean) {
        loadPicImg(workListChainInfoBean)
        findViewById<TextView>(R.id.tv_work_title).text =
            workListChainInfoBean.work_info?.work_title
        // With a non-empty intro, the author line gets a second line holding the intro; otherwise
        // only the author is shown. A null nickname appears as "null".
        if (workListChainInfoBean.work_info?.intro != null &&
            workListChainInfoBean.work_info.intro?.isNotEmpty() == true
        ) {
            findViewById<TextView>(R.id.tv_author_name).text="作者："+
                    (workListChainInfoBean.work_info.author?.nickname)+
            "\n作品介绍："+(workListChainInfoBean.work_info.intro)
        } else {
            findViewById<TextView>(R.id.tv_author_name).text = "作者：" +
                        (workListChainInfoBean.work_info.author?.nickname)
        }
        findViewById<TextView>(R.id.tv_collector_name).text = "发售平台：" +
                workListChainInfoBean.chain_info.platform
        // An empty hash shows the waiting-for-chain string instead of a blank field.
        if (workListChainInfoBean.chain_info.auth_hash.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_auth_hash).text =
                (workListChainInfoBean.chain_info.auth_hash)
        } else {
            findViewById<TextView>(R.id.tv_auth_hash).text =
                getString(R.string.string_waiting_chain)
        }

        findViewById<TextView>(R.id.tv_collector_name1).text = "持有者：" +
                workListChainInfoBean.owner.nickname
        // The multi-picture tag shows only when is_multi_pic equals 1; any other value hides it.
        findViewById<View>(R.id.layout_multi_img_work_tag).visibility =
            if ((workListChainInfoBean.work_info.is_multi_pic == 1))
                View.VISIBLE else View.GONE
    }



    /**
     * Set to 1 only by the share click when the hash is empty; it tells the chain-info callbacks
     * to open the share dialog after refreshing.
     */
    var is_get_auth = 0

    //作品的权益
    open fun setWorkRightGridList(
        workListChainInfoBean: WorkListChainInfoBean,
        rightBeans: List<RightBean>
    ) {
        // A new adapter and layout manager are built on every call, so each response replaces the
        // grid's previous contents.
        val dslAdapter = DslAdapter()
        // Two columns with vertical scrolling turned off, so the grid lays out all its rows and
        // scrolling is left to the enclosing layout.
        val layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean = false
        }
        // Takes span sizes from the Dsl items, so an item can span both columns if it declares
        // that.
        layoutManager.spanSizeLookup = layoutManager.dslSpanSizeLookup(dslAdapter)
        findViewById<RecyclerView>(R.id.recycler_right).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_right)?.addItemDecoration(DslItemDecoration())
        findViewById<RecyclerView>(R.id.recycler_right)?.isNestedScrollingEnabled = false

        // An empty list still attaches an empty adapter, which clears rights shown by an earlier
        // response.
        if (rightBeans.isNotEmpty()) {
            dslAdapter.render {
                rightBeans.forEach { rightBean ->
                    dslItem(R.layout.item_work_right) {
                        itemData = rightBean
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_right).adapter = dslAdapter
    }

    override fun postRightExerciseSuccess(bean: RightExerciseBean) {
        // Only the "bookfans_group" right acts here, by opening a chat with that group id; other
        // right names are ignored.
        if (bean.right_en_name == "bookfans_group") {
            IntentUtils.intentToChat(
                this,
                2, bean.group_id
            )
        }
    }

    //权益点击
    open fun clickItem(right_name: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to the share SDK so it can finish a share started from the dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Keys for the intent extras read in initView; "work_id" is read by its literal key, and
     * TARGET_ID's key is uppercase, unlike the others.
     */
    companion object {
        const val ITEM_ID = "item_id"
        const val ITEM_NO = "item_no"
        const val RECORD_ID = "record_id"
        const val CHAIN_ID = "chain_info"
        const val TARGET_ID = "TARGET_ID"
    }

}
