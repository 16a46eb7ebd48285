/*
 * Shows the purchase-success screen. initView reads the order number, pay type and work id from
 * the intent and asks the presenter for the purchase detail. That detail fills a non-looping
 * banner and wires the chain button, then triggers a request for share channels. The share-channel
 * callback builds the share list in sns and attaches a click handler that requests chain info for
 * the first purchased work; that result goes to DialogUtil.setShareInfo with the tapped row's
 * position. The two lateinit beans are filled in that order, and each later step reads the beans
 * set before it.
 */
package com.cytetro.cytetro.home.view

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.BuySuccessWorkAdapter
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
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.StatusBean
import com.cytetro.cytetro.home.bean.SuccessBean
import com.cytetro.cytetro.home.bean.TransactionDetailBean
import com.cytetro.cytetro.home.bean.WithDrawCheckBean
import com.cytetro.cytetro.home.bean.WorkDetailEditBean
import com.cytetro.cytetro.home.bean.WorkListChainInfoBean
import com.cytetro.cytetro.home.bean.WorkOwnerInfoBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.dialog.BuySuccessTips
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.bean.UserChangeProcessListBean
import com.cytetro.cytetro.login.bean.UserConfigWalletBean
import com.cytetro.cytetro.login.bean.UserIdBean
import com.cytetro.cytetro.login.bean.UserInfoBean
import com.cytetro.cytetro.publish.bean.EarnManageBean
import com.cytetro.cytetro.publish.bean.OrderBean
import com.cytetro.cytetro.publish.bean.OrderListBean
import com.cytetro.cytetro.publish.bean.OriPicDownload
import com.cytetro.cytetro.publish.bean.PayOrderWxBean
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.SetPushBean
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.UserAICreateBean
import com.cytetro.cytetro.publish.bean.UserRealNameBean
import com.cytetro.cytetro.publish.bean.UserRealNameInfoBean
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.publish.bean.UserWorkRightListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.SystemKVUtil
import com.cytetro.cytetro.util.Utils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * Implements MineContract.View so MinePresenter can deliver results here. Only the buy-success,
 * share-channel, chain-info and loading callbacks do their own work; the rest forward to the
 * supertype.
 */
class BuySuccessActivity : BaseActivity(),MineContract.View {
    companion object{
        /**
         * Intent extra key under which initView reads a PayOrderWxBean parcelable.
         */
        const val TYPE_LIST_BEAN ="MarketBuyInfoListBean"
        const val TYPE_WORK_IDS ="work_ids"
        /**
         * Intent extra key for the single work id that initView wraps into the work_ids list of
         * the detail request.
         */
        const val TYPE_WORK_ID ="work_id"
    }
    /**
     * Created on first use; initView attaches this activity as its view and onDestroy detaches it.
     */
    val mPresenter: MinePresenter by lazy { MinePresenter() }
    /**
     * Share entries handed to DialogUtil. setShareList only appends, so each call adds another
     * full set of entries.
     */
    var sns: MutableList<ShareItemBean> = arrayListOf()
    /**
     * Assigned in getShareChannelSuccess and read later in getWorksChainInfoPayOrderSuccess;
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mShareListInfoBean: ShareListInfoBean
    /**
     * Assigned in getBuySuccessDetailSuccess. The share-channel request is only issued from that
     * method, so this is set before getShareChannelSuccess and the share click handler read it.
     */
    lateinit var mBuySuccessShowBean: BuySuccessShowBean
    /**
     * Passed unchanged to DialogUtil.setShareInfo; nothing in this class changes it from 0.
     */
    var has_get_auth = 0
    /**
     * The tip popup is built on its first access, which happens only when it is about to be shown.
     */
    private val buySuccessTips by lazy {
        BuySuccessTips(this)
    }
    /**
     * This override and the pass-through overrides after it, up to showProgressDialog, only call
     * the supertype implementation and add no behaviour here.
     */
    override fun addAppealComplainSuccess() {
        super.addAppealComplainSuccess()
    }

    override fun addDynamicLikeSuccess(likeNumBean: LikeNumBean) {
        super.addDynamicLikeSuccess(likeNumBean)
    }

    override fun addPostEditSubmitSuccess(postIdBean: PostIdBean) {
        super.addPostEditSubmitSuccess(postIdBean)
    }

    override fun addReportFeedBackSuccess() {
        super.addReportFeedBackSuccess()
    }

    override fun addReportReasonsListSuccess() {
        super.addReportReasonsListSuccess()
    }

    override fun changeUserInfoSuccess(userIdBean: UserIdBean) {
        super.changeUserInfoSuccess(userIdBean)
    }

    override fun deleteDynamicLikeSuccess(likeNumBean: LikeNumBean) {
        super.deleteDynamicLikeSuccess(likeNumBean)
    }

    override fun deleteFollowSuccess(userTargetBean: UserTargetBean) {
        super.deleteFollowSuccess(userTargetBean)
    }

    override fun dismissLoading() {
        super.dismissLoading()
    }

    override fun dismissProgressDialog() {
        super.dismissProgressDialog()
    }

    override fun editWorkInfoSuccess(workIdBean: WorkIdBean) {
        super.editWorkInfoSuccess(workIdBean)
    }

    override fun followSuccess(userTargetBean: UserTargetBean) {
        super.followSuccess(userTargetBean)
    }

    override fun followSuccess(userTargetBean: UserTargetBean, position: Int) {
        super.followSuccess(userTargetBean, position)
    }

    override fun getChatMsgsSuccess(messageLastIdBean: MessageLastIdBean) {
        super.getChatMsgsSuccess(messageLastIdBean)
    }

    override fun getConfigAgreesSuccess(configAgreeBean: ConfigAgreeBean) {
        super.getConfigAgreesSuccess(configAgreeBean)
    }

    override fun getConfigInfoAndroidSuccess(appConfigInfoBean: AppConfigInfoBean) {
        super.getConfigInfoAndroidSuccess(appConfigInfoBean)
    }

    override fun getDealDetailListSuccess(dealDetailListBean: DealDetailListBean) {
        super.getDealDetailListSuccess(dealDetailListBean)
    }

    override fun getDealDetailSuccess(transactionDetailBean: TransactionDetailBean) {
        super.getDealDetailSuccess(transactionDetailBean)
    }

    override fun getFeedBackListSuccess(feedBackListBean: FeedBackListBean) {
        super.getFeedBackListSuccess(feedBackListBean)
    }

    override fun getIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean) {
        super.getIPDetailArticleListSuccess(ipArticleListBean)
    }

    override fun getIPDetailWorksListSuccess(worksListBean: WorksListBean) {
        super.getIPDetailWorksListSuccess(worksListBean)
    }

    override fun getMineInfoSuccess(bean: UserInfoBean) {
        super.getMineInfoSuccess(bean)
    }

    override fun getMinePurchasedWorksListSuccess(bean: MinePurchaseBean) {
        super.getMinePurchasedWorksListSuccess(bean)
    }

    override fun getMyOrderDetailSuccess(orderBean: OrderBean) {
        super.getMyOrderDetailSuccess(orderBean)
    }

    override fun getMyOrderListSuccess(orderListBean: OrderListBean) {
        super.getMyOrderListSuccess(orderListBean)
    }

    override fun getMyWalletSuccess(earnManageBean: EarnManageBean) {
        super.getMyWalletSuccess(earnManageBean)
    }

    override fun getOriDownloadSuccess(oriPicDownload: OriPicDownload) {
        super.getOriDownloadSuccess(oriPicDownload)
    }

    override fun getOtherCreateGroupListSuccess(worksListBean: WorksListBean) {
        super.getOtherCreateGroupListSuccess(worksListBean)
    }

    override fun getPayWithDrawCheckSuccess(withDrawCheckBean: WithDrawCheckBean) {
        super.getPayWithDrawCheckSuccess(withDrawCheckBean)
    }

    override fun getPersonalConfigSuccess(bean: UserConfigWalletBean) {
        super.getPersonalConfigSuccess(bean)
    }

    override fun getPersonalRecommendSetSuccess(setPushBean: SetPushBean) {
        super.getPersonalRecommendSetSuccess(setPushBean)
    }

    override fun getPostEditSuccess(postAuthorSayBean: PostAuthorSayBean) {
        super.getPostEditSuccess(postAuthorSayBean)
    }

    override fun getReportReasonListSuccess(reportReasonListBean: ReportReasonListBean) {
        super.getReportReasonListSuccess(reportReasonListBean)
    }

    override fun getStsFileSuccess(stsBeans: StsListBean) {
        super.getStsFileSuccess(stsBeans)
    }

    override fun getStsSuccess(stsBeans: StsListBean) {
        super.getStsSuccess(stsBeans)
    }

    override fun getUploadIndentyVerifySuccess(successBean: SuccessBean) {
        super.getUploadIndentyVerifySuccess(successBean)
    }

    override fun getUserAICreateInfoSuccess(aiCreateBean: UserAICreateBean) {
        super.getUserAICreateInfoSuccess(aiCreateBean)
    }

    override fun getUserChangeProcessSuccess(userChangeProcessListBean: UserChangeProcessListBean) {
        super.getUserChangeProcessSuccess(userChangeProcessListBean)
    }

    override fun getUserRealNameRegInfoSuccess(userRealNameInfoBean: UserRealNameInfoBean) {
        super.getUserRealNameRegInfoSuccess(userRealNameInfoBean)
    }

    override fun getUserRealNameRegSuccess(userRealNameBean: UserRealNameBean) {
        super.getUserRealNameRegSuccess(userRealNameBean)
    }

    override fun getUserRightListSuccess(userWorkRightListBean: UserWorkRightListBean) {
        super.getUserRightListSuccess(userWorkRightListBean)
    }

    override fun getWithDrawVerifyIdentyCheckSuccess(statusBean: StatusBean) {
        super.getWithDrawVerifyIdentyCheckSuccess(statusBean)
    }

    override fun getWorksChainInfoSuccess(workListChainInfoBean: WorkListChainInfoBean) {
        super.getWorksChainInfoSuccess(workListChainInfoBean)
    }

    override fun getWorksEditShowSuccess(workDetailEditBean: WorkDetailEditBean) {
        super.getWorksEditShowSuccess(workDetailEditBean)
    }

    override fun loadMoreDealDetailListSuccess(dealDetailListBean: DealDetailListBean) {
        super.loadMoreDealDetailListSuccess(dealDetailListBean)
    }

    override fun loadMoreIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean) {
        super.loadMoreIPDetailArticleListSuccess(ipArticleListBean)
    }

    override fun loadMoreIPDetailWorksListSuccess(worksListBean: WorksListBean) {
        super.loadMoreIPDetailWorksListSuccess(worksListBean)
    }

    override fun loadMoreMyOrderListSuccess(orderListBean: OrderListBean) {
        super.loadMoreMyOrderListSuccess(orderListBean)
    }

    override fun loadMoreOtherCreateGroupListSuccess(worksListBean: WorksListBean) {
        super.loadMoreOtherCreateGroupListSuccess(worksListBean)
    }

    override fun loadMoreUserRightListSuccess(userWorkRightListBean: UserWorkRightListBean) {
        super.loadMoreUserRightListSuccess(userWorkRightListBean)
    }

    override fun postRightExerciseSuccess(bean: RightExerciseBean) {
        super.postRightExerciseSuccess(bean)
    }

    override fun setIMBindSuccess(client_id: String) {
        super.setIMBindSuccess(client_id)
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
    }

    override fun showErrorView(msg: String, errorCode: String) {
        super.showErrorView(msg, errorCode)
    }

    override fun showProgressDialog() {
        super.showProgressDialog()
    }

    /**
     * Layout inflated for this screen.
     */
    override fun layoutId(): Int {
        return R.layout.activity_buy_success
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }
    /**
     * Attaches the presenter before any request is made, so the detail result can be delivered
     * back to this activity.
     */
    override fun initView() {
        //沉浸式处理
        mPresenter.attachView(this)
        // Makes the status bar transparent, sets light mode for dark icons, and then colours it
        // white, in that order.
        Utils.setStatusBarTransparent(this)
        Utils.MIUISetStatusBarLightMode(window,true)
        Utils.setStatusBarColorWhite(this)
        val buy_success = intent.getParcelableExtra<PayOrderWxBean>(TYPE_LIST_BEAN)
        // getStringExtra returns null for a missing extra, and the template of null is the string
        // "null". A missing extra therefore reaches the request as "null", not as an empty value.
        val out_trade_no = "${intent.getStringExtra("out_trade_no")}"
        // Same string template as out_trade_no, so a missing pay_type extra is sent as "null".
        val pay_type = "${intent.getStringExtra("pay_type")}"
        val work_id = "${intent.getStringExtra(TYPE_WORK_ID)}"
        // A single-element list; with no work_id extra it holds ["null"].
        val work_ids =  mutableListOf<String>(work_id)
        // The result comes back through getBuySuccessDetailSuccess, which drives the rest of the
        // screen.
        mPresenter.getBuySuccessDetail(out_trade_no,pay_type, work_ids )
        // Leaves this screen for the main screen.
        findViewById<TextView>(R.id.tv_go_back_main_activity).setOnClickListener {
            IntentUtils.intentToMain(this)
        }
        // Closes only this activity.
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            this.finish()
        }

    }

    /**
     * Left empty; requests start from initView.
     */
    override fun start() {

    }
    /**
     * Binds the purchased works to the banner view. Each WorkOwnerInfoBean in the list becomes one
     * page through BuySuccessWorkAdapter.
     */
    private fun useBanner(list: MutableList<WorkOwnerInfoBean>) {
        //设置Adapter
        val buySuperMarketWorkAdapter =   BuySuccessWorkAdapter(this,list)
        findViewById<Banner<WorkOwnerInfoBean, BuySuccessWorkAdapter>>(R.id.banner).apply {
            // Ties the banner to this activity's lifecycle so the banner follows the activity's
            // start, stop and destroy.
            addBannerLifecycleObserver(this@BuySuccessActivity)
            setAdapter(buySuperMarketWorkAdapter)
            setIndicator(CircleIndicator(this@BuySuccessActivity))
            setIndicatorSelectedColor(getColor(R.color.white))
        }
        // Auto-loop is switched off after setup, so pages change only when the user swipes.
        findViewById<Banner<WorkOwnerInfoBean, BuySuccessWorkAdapter>>(R.id.banner).isAutoLoop(false)

    }
    /**
     * Handles the purchase detail. It stores the bean that the share steps depend on, fills the
     * banner and then starts the share-channel request.
     */
    override fun getBuySuccessDetailSuccess(buySuccessShowBean: BuySuccessShowBean) {
        DialogUtil.hideLoading()
        mBuySuccessShowBean = buySuccessShowBean
        // A null list leaves the banner unset. The chain button and the share request are still
        // set up.
        buySuccessShowBean.list?.let { useBanner(it) }

        // Opens chain info for the first purchased work. When list is null, the safe calls yield
        // null and toString turns both ids into the string "null".
        findViewById<TextView>(R.id.tv_go_my_chain).setOnClickListener {
            IntentUtils.intentToChainInfoActivityWithRecordId(
                this,
                buySuccessShowBean.list?.get(0)?.work_info?.work_id.toString(),
                buySuccessShowBean.list?.get(0)?.record_id.toString()
            )
        }
        // Issued only after the detail arrives. This order guarantees mBuySuccessShowBean is set
        // before getShareChannelSuccess uses it.
        mPresenter.getShareChannel("","4")
    }

    /**
     * Builds the share row from the channel list. A tap on a share entry requests chain info for
     * the first work, passing that entry's position so the reply can be matched to it.
     */
    override fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {
        super.getShareChannelSuccess(shareListInfoBean)
        DialogUtil.hideLoading()
        mShareListInfoBean = shareListInfoBean
        //设置分享列表
        setShareList(mShareListInfoBean)
        //获取链信息
        DialogUtil.setShareView(this,findViewById<RecyclerView>(R.id.recycler_share),sns,mBuySuccessShowBean, { position, _ ->
            mPresenter.getWorksChainInfoPayOrder(mBuySuccessShowBean.list?.get(0)?.work_info?.work_id.toString(), mBuySuccessShowBean.list?.get(0)?.record_id.toString(),position)
        })
        // Deferred with post so the RecyclerView has laid out its children; before layout,
        // getChildAt(0) would return null.
        findViewById<RecyclerView>(R.id.recycler_share).post {
            // The tip is shown only while this stored flag is false. This method reads the flag
            // but never writes it.
            val hasShowBuySuccessShareTips =
                SystemKVUtil.get()
                    .decodeBool("key_has_show_buy_success_share_tips", false)
            if (!hasShowBuySuccessShareTips){
                // Uses the first laid-out child of the share row as the anchor view for the tip.
                val view = findViewById<RecyclerView>(R.id.recycler_share).getChildAt(0)
                buySuccessTips.show(view)
            }
        }

    }

    /**
     * Adds one fixed in-app entry first, then one entry per channel. For example, two channels
     * give three entries, with the in-app entry at position 0. Channel entries share one
     * placeholder drawable and carry the channel's icon and platform values.
     */
    private fun setShareList(shareListInfoBean: ShareListInfoBean){
        sns.add(ShareItemBean(R.drawable.fb_icon02,"分享到动态","","分享到动态"))
        for (bean in shareListInfoBean.channel_list){
            sns.add(ShareItemBean(R.drawable.pop_more_icon01,bean.name,bean.icon,bean.platform))
        }
    }

    /**
     * Receives chain info for the tapped share entry. itemPosition is the position passed in the
     * click handler, and it tells setShareInfo which entry to act on. This uses both lateinit
     * beans, which were assigned in the two earlier callbacks.
     */
    override fun getWorksChainInfoPayOrderSuccess(
        workListChainInfoBean: WorkListChainInfoBean,
        itemPosition: Int
    ) {
        super.getWorksChainInfoPayOrderSuccess(workListChainInfoBean, itemPosition)
        // Hides the loading dialog shown for this request before the share handling starts.
        DialogUtil.hideLoading()
        DialogUtil.setShareInfo(this,findViewById<RecyclerView>(R.id.recycler_share),sns,mShareListInfoBean,mBuySuccessShowBean,mPresenter,null,has_get_auth,itemPosition,workListChainInfoBean)
    }

    /**
     * Shows DialogUtil's loading dialog on top of the base behaviour. The success callbacks above
     * hide it with DialogUtil.hideLoading.
     */
    override fun showLoading() {
        super.showLoading()
        DialogUtil.showLoading("请求中...")
    }

    /**
     * Name this screen reports as its page name.
     */
    override fun getPageName(): String {
        return "buy_succeed"
    }

    /**
     * Detaches the presenter, which pairs with attachView in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
