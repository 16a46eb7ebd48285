/*
 * Bridges a view to two data models: each method sends one server request and routes the reply
 * back to MineContract.View. Nearly every method runs the same sequence: checkViewAttached,
 * sometimes showLoading, then obtain an Observable<BaseResponse<T>> from DynamicDetailModel or
 * PublishWorksModel, subscribe, and hand the returned Disposable to addSubscription. Most success
 * handlers treat the exact code string "000000" as success and pass body to the matching view
 * callback; other codes go to showError(msg, 0). A few handlers skip the code check entirely.
 * Stream errors go to doOnError everywhere except markMessageLastID, and replies that arrive while
 * mRootView is null are dropped without any callback.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.ConfigAgreeBean
import com.cytetro.cytetro.home.bean.DealDetailListBean
import com.cytetro.cytetro.home.bean.FeedBackListBean
import com.cytetro.cytetro.home.bean.MessageLastIdBean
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
import com.cytetro.cytetro.home.entity.AppealComplainEntity
import com.cytetro.cytetro.home.entity.ModifyWorkEditInfoEntity
import com.cytetro.cytetro.home.entity.PostAuthorSayEditInfoEntity
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.entity.ReportFeedBackEntity
import com.cytetro.cytetro.home.entity.UploadIndentyCheckEntity
import com.cytetro.cytetro.home.entity.WorkAuthorSayEntity
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.login.bean.UserChangeProcessListBean
import com.cytetro.cytetro.login.bean.UserConfigWalletBean
import com.cytetro.cytetro.login.bean.UserIdBean
import com.cytetro.cytetro.login.bean.UserInfoBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.publish.bean.EarnManageBean
import com.cytetro.cytetro.publish.bean.OrderBean
import com.cytetro.cytetro.publish.bean.OrderListBean
import com.cytetro.cytetro.publish.bean.OriPicDownload
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishIdentityFilesEntity
import com.cytetro.cytetro.publish.bean.SetPushBean
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.UserAICreateBean
import com.cytetro.cytetro.publish.bean.UserRealNameBean
import com.cytetro.cytetro.publish.bean.UserRealNameInfoBean
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.publish.bean.UserWorkRightListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.model.PublishWorksModel
import com.cytetro.cytetro.util.MMKVUtil
import io.reactivex.Observable

/**
 * mRootView, checkViewAttached, doOnError and addSubscription are not declared here and come from
 * the supertypes. Every method below depends on them, so subscription bookkeeping and stream-error
 * handling are decided there rather than in this class.
 */
class MinePresenter : BaseDynamicPresenter<MineContract.View>(), MineContract.Presenter {

    /**
     * Built by lazy on first access and then reused for every later call on this presenter. It
     * serves every request except getSts and getStsFile.
     */
    private val model: DynamicDetailModel by lazy { DynamicDetailModel() }

    /**
     * Built by lazy on first use. Only getSts and getStsFile go through it.
     */
    private val publishModel: PublishWorksModel by lazy { PublishWorksModel() }

    /**
     * Dismisses the progress dialog and then delivers the body. The response code is never
     * inspected, so any response that arrives reaches getMineInfoSuccess, whatever its code.
     */
    override fun getMineInfo(target_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserInfoBean>> =
            model.getMineInfo(target_id)
        // Inside this lambda, model names the response, not the DynamicDetailModel field. The same
        // shadowing occurs in every handler that declares an explicit model parameter, so
        // model.body and model.code there read the reply.
        observable.subscribe({ model: BaseResponse<UserInfoBean> ->
            mRootView?.let {
                it.dismissProgressDialog()
                it.getMineInfoSuccess(model.body)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            // subscribe returns a Disposable. apply passes that Disposable to addSubscription as
            // soon as the subscription starts, and the same registration closes every request in
            // this class.
            addSubscription(this)
        }
    }

    /**
     * Follows the same unchecked-code path as getMineInfo. It dismisses the dialog and then hands
     * the UserConfigWalletBean for target_id to the view.
     */
    override fun getPersonalConfig(target_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserConfigWalletBean>> =
            model.getPersonalConfig(target_id)
        observable.subscribe({ model: BaseResponse<UserConfigWalletBean> ->
            mRootView?.let {
                it.dismissProgressDialog()
                it.getPersonalConfigSuccess(model.body)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Keyed by work_id instead of a user id. It uses the same flow as getMineInfo: dismiss the
     * dialog, then deliver the body with no code check.
     */
    override fun getUserAICreateInfo(work_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserAICreateBean>> =
            model.getAICreateInfo(work_id)
        observable.subscribe({ model: BaseResponse<UserAICreateBean> ->
            mRootView?.let {
                it.dismissProgressDialog()
                it.getUserAICreateInfoSuccess(model.body)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * page_index and page_size pass to the model unchanged. The reply is delivered without a code
     * check, after the dialog is dismissed.
     */
    override fun getUserRightList(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserWorkRightListBean>> =
            model.getUserRightList(page_index, page_size)
        observable.subscribe({ model: BaseResponse<UserWorkRightListBean> ->
            mRootView?.let {
                it.dismissProgressDialog()
                it.getUserRightListSuccess(model.body)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Sends exactly the same request as getUserRightList. Only the view callback differs, so how
     * the page is merged with rows already shown is decided by loadMoreUserRightListSuccess.
     */
    override fun loadMoreUserRightList(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserWorkRightListBean>> =
            model.getUserRightList(page_index, page_size)
        observable.subscribe({ model: BaseResponse<UserWorkRightListBean> ->
            mRootView?.let {
                it.dismissProgressDialog()
                it.loadMoreUserRightListSuccess(model.body)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * All five profile fields, including age and gender, are sent together as strings in a single
     * request, so a caller changing one field must still supply the others. The returned
     * UserIdBean reaches changeUserInfoSuccess without a code check.
     */
    override fun changeUserInfo(
        nickname: String,
        head_photo: String,
        intro: String,
        age: String,
        gender: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserIdBean>> =
            model.changeUserInfo(nickname, head_photo, intro, age, gender)
        observable.subscribe({ model: BaseResponse<UserIdBean> ->
            mRootView?.let {
                it.dismissProgressDialog()
                it.changeUserInfoSuccess(model.body)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Routed through publishModel rather than model. On a non-success code, msg is shown with 0.
     * Neither branch calls dismissProgressDialog here, so closing the loading state is up to the
     * view callbacks.
     */
    override fun getSts(files: MutableList<PublishFileEntity>) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<StsListBean>> = publishModel.getSts(files)
        observable.subscribe({
            // Only the exact string "000000" counts as success. Any other value, including a code
            // that differs only in length, such as "0", takes the showError branch.
            if (it.code == "000000") {
                mRootView?.getStsSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { e: Throwable ->
            doOnError(e)
        }.apply {
            addSubscription(this)
        }
    }

    /**
     * Has no code check and no showError branch. The body goes straight to
     * getUserRealNameRegInfoSuccess whether or not the server reported success.
     */
    override fun getUserRealNameRegInfo(user_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserRealNameInfoBean>> =
            model.getUserRealNameRegInfo(user_id)
        observable.subscribe({
            mRootView?.getUserRealNameRegInfoSuccess(it.body)
        }) { e: Throwable ->
            doOnError(e)
        }.apply {
            addSubscription(this)
        }
    }

    /**
     * Sends user_id, cert_no, name and image_cert in one request. A success code delivers the
     * UserRealNameBean; any other code shows msg with 0.
     */
    override fun getUserRealNameReg(
        user_id: String,
        cert_no: String,
        name: String,
        image_cert: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<UserRealNameBean>> =
            model.getUserRealNameReg(user_id, cert_no, name, image_cert)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.getUserRealNameRegSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * No identifier is passed from here, so which wallet is read depends entirely on the model
     * request. A success code delivers the EarnManageBean.
     */
    override fun getMyWallet() {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<EarnManageBean>> =
            model.getMyWallet()
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.getMyWalletSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * work_type is forwarded along with the two paging values. All three reach the model
     * unchanged, and the reply is split on the "000000" code.
     */
    override fun getMyOrderList(page_index: Int, page_size: Int, work_type: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<OrderListBean>> =
            model.getMyOrderList(page_index, page_size, work_type)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.getMyOrderListSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Uses the same request and arguments as getMyOrderList. Only the success callback differs, so
     * a caller paging forward increments page_index itself before calling.
     */
    override fun loadMoreMyOrderList(page_index: Int, page_size: Int, work_type: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<OrderListBean>> =
            model.getMyOrderList(page_index, page_size, work_type)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.loadMoreMyOrderListSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Both order_no and work_id identify the order detail requested. Failure shows msg with 0.
     */
    override fun getMyOrderDetail(order_no: String, work_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<OrderBean>> =
            model.getMyOrderDetail(order_no, work_id)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.getMyOrderDetailSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * work_ids travels as a single list, so one call covers all the given ids for out_trade_no.
     * This handler neither checks the code nor dismisses the dialog.
     */
    override fun getBuySuccessDetail(
        out_trade_no: String,
        pay_type: String,
        work_ids: List<String>
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<BuySuccessShowBean>> =
            model.getBuySuccessDetail(out_trade_no, pay_type, work_ids)
        observable.subscribe({ model: BaseResponse<BuySuccessShowBean> ->
            mRootView?.let {
                it.getBuySuccessDetailSuccess(model.body)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Here the code check sits inside the mRootView let block. With no view attached at delivery
     * time, neither the success callback nor showError runs.
     */
    override fun getDealDetailList(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<DealDetailListBean>> =
            model.getDealDetailList(page_index, page_size)
        observable.subscribe({ model: BaseResponse<DealDetailListBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getDealDetailListSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Sends the same request as getDealDetailList and uses the same code check. The only
     * difference is the callback, loadMoreDealDetailListSuccess.
     */
    override fun loadMoreDealDetailList(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<DealDetailListBean>> =
            model.getDealDetailList(page_index, page_size)
        observable.subscribe({ model: BaseResponse<DealDetailListBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.loadMoreDealDetailListSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Fetches a single transaction by trans_id. It follows the same view-guarded code check as the
     * list methods above.
     */
    override fun getDealDetail(trans_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<TransactionDetailBean>> =
            model.getDealDetail(trans_id)
        observable.subscribe({ model: BaseResponse<TransactionDetailBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getDealDetailSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * on_off is forwarded as an Int without validation, so whatever value the caller passes
     * reaches the model.
     */
    override fun getPersonalRecommendSet(on_off: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<SetPushBean>> =
            model.getPersonalRecommendSet(on_off)
        observable.subscribe({ model: BaseResponse<SetPushBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getPersonalRecommendSetSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Takes last_id and page_size rather than a page index. Both go to the model unchanged, and
     * the MessageLastIdBean reply is delivered on a success code.
     */
    override fun getChatMsgs(last_id: String, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<MessageLastIdBean>> =
            model.getChatMsgs(last_id, page_size)
        observable.subscribe({ model: BaseResponse<MessageLastIdBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getChatMsgsSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * All five identifiers are forwarded in the given order. The reply is shown through
     * getWorksChainInfoSuccess or showError.
     */
    override fun getWorksChainInfo(
        work_id: String, item_id: String, item_no: String,
        target_id: String, record_id: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<WorkListChainInfoBean>> =
            model.getWorksChainInfo(work_id, item_id, item_no, target_id, record_id)
        observable.subscribe({ model: BaseResponse<WorkListChainInfoBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getWorksChainInfoSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * itemPosition is never sent to the server. The closure captures it and hands it back with the
     * body, so the view can tie the reply to the row that asked. For example, a call with
     * itemPosition 4 ends in getWorksChainInfoPayOrderSuccess(body, 4).
     */
    override fun getWorksChainInfoPayOrder(
        work_id: String, record_id: String,
        itemPosition: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<WorkListChainInfoBean>> =
            model.getWorksChainInfoPayOrder(work_id, record_id)
        observable.subscribe({ model: BaseResponse<WorkListChainInfoBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getWorksChainInfoPayOrderSuccess(model.body, itemPosition)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * open_screen_version is passed through to the model, and the AppConfigInfoBean reply is
     * delivered on a success code.
     */
    override fun getConfigInfoAndroid(open_screen_version: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<AppConfigInfoBean>> =
            model.getConfigInfoAndroid(open_screen_version)
        observable.subscribe({ model: BaseResponse<AppConfigInfoBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getConfigInfoAndroidSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Takes no parameters. It shows loading, then either delivers the ConfigAgreeBean or shows
     * msg.
     */
    override fun getConfigAgrees() {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<ConfigAgreeBean>> =
            model.getConfigAgrees()
        observable.subscribe({ model: BaseResponse<ConfigAgreeBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getConfigAgreesSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * obj_type selects which reason list is requested and is forwarded unchanged.
     */
    override fun getReportReasonList(obj_type: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<ReportReasonListBean>> =
            model.getReportReasonList(obj_type)
        observable.subscribe({ model: BaseResponse<ReportReasonListBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getReportReasonListSuccess(model.body)
                } else it.showError(model.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * The response type is BaseResponse<Any> and its body is unused, so the success callback takes
     * no argument. On success the callback runs before the dialog is dismissed; on failure the
     * dialog is dismissed before the error is shown.
     */
    override fun addReportReasonsList(reportEntity: ReportEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<Any>> =
            model.addReportReasonsList(reportEntity)
        observable.subscribe({ model: BaseResponse<Any> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.addReportReasonsListSuccess()
                    it.dismissProgressDialog()
                } else {
                    it.dismissProgressDialog()
                    it.showError(model.msg, 0)
                }
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Same ordering as addReportReasonsList: on success the body is delivered before the
     * dismissal; on failure the dismissal comes before showError.
     */
    override fun getFeedBackList() {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<FeedBackListBean>> =
            model.getFeedBackList()
        observable.subscribe({ model: BaseResponse<FeedBackListBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getFeedBackListSuccess(model.body)
                    it.dismissProgressDialog()
                } else {
                    it.dismissProgressDialog()
                    it.showError(model.msg, 0)
                }
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * The entity is passed to the model as given. Success triggers the argument-free
     * addAppealComplainSuccess and then dismisses the dialog.
     */
    override fun addAppealComplain(appealComplainEntity: AppealComplainEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<Any>> =
            model.addAppealComplain(appealComplainEntity)
        observable.subscribe({ model: BaseResponse<Any> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.addAppealComplainSuccess()
                    it.dismissProgressDialog()
                } else {
                    it.dismissProgressDialog()
                    it.showError(model.msg, 0)
                }
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Mirrors addAppealComplain for a ReportFeedBackEntity, with the same callback-then-dismiss
     * order on success.
     */
    override fun addReportFeedBack(reportFeedBackEntity: ReportFeedBackEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<Any>> =
            model.addReportFeedBack(reportFeedBackEntity)
        observable.subscribe({ model: BaseResponse<Any> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.addReportFeedBackSuccess()
                    it.dismissProgressDialog()
                } else {
                    it.dismissProgressDialog()
                    it.showError(model.msg, 0)
                }
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Failure is split into two cases. Code "910013" is forwarded to showError as the number
     * 910013; every other non-success code is forwarded as 0. The view can therefore react to that
     * one code differently, and the dialog is dismissed first in both cases.
     */
    override fun getWorksEditShow(work_id: String, from: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<WorkDetailEditBean>> =
            model.getWorksEditShow(work_id, from)
        observable.subscribe({ model: BaseResponse<WorkDetailEditBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getWorksEditShowSuccess(model.body)
                    it.dismissProgressDialog()
                } else {
                    it.dismissProgressDialog()
                    if (model.code == "910013") {
                        it.showError(model.msg, 910013)
                    } else {
                        it.showError(model.msg, 0)
                    }
                }
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * The body here is a plain String rather than a bean, and it is passed to setIMBindSuccess as
     * is.
     */
    override fun setIMBind(clientId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<String>> =
            model.setIMBind(clientId)
        observable.subscribe({ model: BaseResponse<String> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.setIMBindSuccess(model.body)
                    it.dismissProgressDialog()
                } else {
                    it.dismissProgressDialog()
                    it.showError(model.msg, 0)
                }
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Starts without showLoading, yet dismissProgressDialog runs after either branch. Any dialog
     * is closed whether the request succeeded or failed.
     */
    override fun getShareChannel(obj_id: String, obj_type: String) {
        checkViewAttached()
        val observable: Observable<BaseResponse<ShareListInfoBean>> =
            model.getShareChannel(obj_id, obj_type)
        observable.subscribe({ model: BaseResponse<ShareListInfoBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getShareChannelSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Mutates the passed entity in place before submitting it. The caller's object therefore holds
     * the de-duplicated rights_ids and the filled work_author_say after this call.
     */
    override fun editWorkInfo(modifyWorkEditInfoEntity: ModifyWorkEditInfoEntity) {
        checkViewAttached()
        // 权益列表去重
        if (modifyWorkEditInfoEntity.sale?.rights_ids?.isNullOrEmpty() == false) {
            modifyWorkEditInfoEntity.sale?.rights_ids =
                modifyWorkEditInfoEntity.sale?.rights_ids?.distinct()?.toMutableList()!!
        }
        // 正文内容
        if (modifyWorkEditInfoEntity.work_author_say == null) {
            // Creating the object when it is absent gives the next two assignments a target.
            // Without it, their safe calls would silently skip copying text and labels.
            modifyWorkEditInfoEntity.work_author_say = WorkAuthorSayEntity()
        }
        // Overwrites any text already in work_author_say with the top-level text field, so the
        // top-level value wins.
        modifyWorkEditInfoEntity.work_author_say?.text = modifyWorkEditInfoEntity.text
        // 标签
        modifyWorkEditInfoEntity.work_author_say?.label_ids = modifyWorkEditInfoEntity.labels_post

        // The entity is submitted after the adjustments above. On a success code the returned
        // WorkIdBean goes to editWorkInfoSuccess, and the dialog is dismissed after either branch.
        val observable: Observable<BaseResponse<WorkIdBean>> =
            model.editSubmit(modifyWorkEditInfoEntity)
        observable.subscribe({ model: BaseResponse<WorkIdBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.editWorkInfoSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Failure goes to showErrorView with the raw code string, unlike most methods here, which call
     * showError with 0. The view therefore sees the server's code unchanged.
     */
    override fun getPostEdit(post_id: String) {
        checkViewAttached()
        val observable: Observable<BaseResponse<PostAuthorSayBean>> =
            model.getPostEdit(post_id)
        observable.subscribe({ model: BaseResponse<PostAuthorSayBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getPostEditSuccess(model.body)
                } else it.showErrorView(model.msg, model.code)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Sends the entity without modifying it. The dialog is dismissed after either branch.
     */
    override fun addPostEditSubmit(postAuthorSayEditInfoEntity: PostAuthorSayEditInfoEntity) {
        checkViewAttached()
        val observable: Observable<BaseResponse<PostIdBean>> =
            model.addPostEditSubmit(postAuthorSayEditInfoEntity)
        observable.subscribe({ model: BaseResponse<PostIdBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.addPostEditSubmitSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Requests by work_id and delivers the OriPicDownload body on success. Like the other methods
     * that skip showLoading, it dismisses the dialog after both branches.
     */
    override fun getOriDownload(work_id: String) {
        checkViewAttached()
        val observable: Observable<BaseResponse<OriPicDownload>> =
            model.getOriDownload(work_id)
        observable.subscribe({ model: BaseResponse<OriPicDownload> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getOriDownloadSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Delivers the UserTargetBean on success. This is the single-argument followSuccess overload,
     * used when no list position applies.
     */
    override fun follow(target_id: String) {
        checkViewAttached()
        val observable: Observable<BaseResponse<UserTargetBean>> = model.follow(target_id)
        observable.subscribe({ model: BaseResponse<UserTargetBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.followSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Sends the same request as follow. position stays local and returns through the two-argument
     * followSuccess overload, which lets the view update the matching row.
     */
    override fun followToPosition(target_id: String, position: Int) {
        checkViewAttached()
        val observable: Observable<BaseResponse<UserTargetBean>> = model.follow(target_id)
        observable.subscribe({ model: BaseResponse<UserTargetBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.followSuccess(model.body, position)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Has the same shape as follow but calls model.deleteFollow. The result goes to
     * deleteFollowSuccess.
     */
    override fun deleteFollow(target_id: String) {
        checkViewAttached()
        val observable: Observable<BaseResponse<UserTargetBean>> = model.deleteFollow(target_id)
        observable.subscribe({ model: BaseResponse<UserTargetBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.deleteFollowSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Takes no arguments. The UserChangeProcessListBean or the error message is shown, and then
     * the dialog is dismissed.
     */
    override fun getUserChangeProcess() {
        checkViewAttached()
        val observable: Observable<BaseResponse<UserChangeProcessListBean>> = model.getUserChangeProcess()
        observable.subscribe({ model: BaseResponse<UserChangeProcessListBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getUserChangeProcessSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Follows the no-loading, dismiss-after-either-branch pattern. A success code delivers the
     * WithDrawCheckBean.
     */
    override fun getPayWithDrawCheck() {
        checkViewAttached()
        val observable: Observable<BaseResponse<WithDrawCheckBean>> = model.getPayWithDrawCheck()
        observable.subscribe({ model: BaseResponse<WithDrawCheckBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getPayWithDrawCheckSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Delivers a StatusBean on success. As in the other no-loading methods, the dialog is
     * dismissed in both branches.
     */
    override fun getWithDrawVerifyIdentyCheck() {
        checkViewAttached()
        val observable: Observable<BaseResponse<StatusBean>> = model.getWithDrawVerifyIdentyCheck()
        observable.subscribe({ model: BaseResponse<StatusBean> ->
            mRootView?.let {
                if (model.code == "000000") {
                    it.getWithDrawVerifyIdentyCheckSuccess(model.body)
                } else it.showError(model.msg, 0)
                it.dismissProgressDialog()
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Counterpart of getSts for PublishIdentityFilesEntity lists, also routed through
     * publishModel. Neither branch dismisses the dialog here.
     */
    override fun getStsFile(files: MutableList<PublishIdentityFilesEntity>) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<StsListBean>> = publishModel.getStsFile(files)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.getStsFileSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { e: Throwable ->
            doOnError(e)
        }.apply {
            addSubscription(this)
        }
    }

    /**
     * Submits the entity as given. A success code delivers the SuccessBean; any other code shows
     * msg with 0.
     */
    override fun getUploadIndentyVerify(uploadIndentyCheckEntity: UploadIndentyCheckEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<SuccessBean>> = model.getUploadIndentyVerify(uploadIndentyCheckEntity)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.getUploadIndentyVerifySuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { e: Throwable ->
            doOnError(e)
        }.apply {
            addSubscription(this)
        }
    }

    /**
     * target_id selects whose list is read, and paging passes through unchanged. The reply goes to
     * getOtherCreateGroupListSuccess on a success code.
     */
    override fun getOtherCreateGroupList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<WorksListBean>> = model.getOtherCreateGroupList(target_id, page_index, page_size)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.getOtherCreateGroupListSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Same request as getOtherCreateGroupList. Only the callback differs, so page_index
     * advancement is the caller's job.
     */
    override fun loadMoreOtherCreateGroupList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<WorksListBean>> = model.getOtherCreateGroupList(target_id, page_index, page_size)
        observable.subscribe({
            if (it.code == "000000") {
                mRootView?.loadMoreOtherCreateGroupListSuccess(it.body)
            } else {
                mRootView?.showError(it.msg, 0)
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }

    /**
     * Runs without checkViewAttached or showLoading, and nothing is reported to the view. The id
     * is read from MMKVUtil.getMsgLastId; when it is empty, no request is sent at all.
     */
    override fun markMessageLastID() {
        val lastId = MMKVUtil.getMsgLastId()
        if (lastId.isNotEmpty()) {
            val observable: Observable<BaseResponse<Any>> = model.markMessageLastID(lastId)
            // Both handlers are empty, so the reply and any failure are ignored. Supplying an
            // error handler still matters: with RxJava's subscribe and no onError, a failure would
            // be routed to the global RxJavaPlugins error handler instead.
            observable.subscribe({}
            ) { }.apply {
                addSubscription(this)
            }
        }
    }

    /**
     * Sends workId and groupId together after showing loading. On success this handler does not
     * dismiss the dialog, so that is left to postRightExerciseSuccess.
     */
    override fun postRightExercise(workId: String, groupId: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val observable: Observable<BaseResponse<RightExerciseBean>> = model.postRightExercise(workId, groupId)
        // Only a response with code "000000" produces the success callback here. Other codes
        // dismiss the dialog and show msg with 0.
        observable.subscribe({ model: BaseResponse<RightExerciseBean> ->
            mRootView?.let {
                if (model.code == "000000")
                    it.postRightExerciseSuccess(model.body)
                else {
                    it.dismissProgressDialog()
                    it.showError(model.msg, 0)
                }
            }
        }) { throwable: Throwable -> doOnError(throwable) }.apply {
            addSubscription(this)
        }
    }
}
