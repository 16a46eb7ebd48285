/*
 * Declares the request and reply sides of one model-view-presenter pairing for the personal-centre
 * screens. A view calls a Presenter method to start a request, and the result comes back through
 * the View callback with the matching name plus "Success". List requests come in pairs: a get call
 * for the first page and a loadMore call for later pages, each with its own callback. Every View
 * callback and some Presenter methods have empty default bodies, so an implementer overrides only
 * what a given screen uses. The contract holds no state, and no call order is enforced here.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.ConfigAgreeBean
import com.cytetro.cytetro.home.bean.DealDetailListBean
import com.cytetro.cytetro.home.bean.FeedBackListBean
import com.cytetro.cytetro.home.bean.IPArticleListBean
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
import com.cytetro.cytetro.home.entity.AppealComplainEntity
import com.cytetro.cytetro.home.entity.ModifyWorkEditInfoEntity
import com.cytetro.cytetro.home.entity.PostAuthorSayEditInfoEntity
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.entity.ReportFeedBackEntity
import com.cytetro.cytetro.home.entity.UploadIndentyCheckEntity
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter
import com.cytetro.cytetro.login.bean.UserChangeProcessListBean
import com.cytetro.cytetro.login.bean.UserConfigWalletBean
import com.cytetro.cytetro.login.bean.UserIdBean
import com.cytetro.cytetro.login.bean.UserInfoBean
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
import com.cytetro.cytetro.publish.bean.UserWorkRightListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean

/**
 * Used only as a namespace for the two nested interfaces; it has no fields or behaviour of its
 * own.
 */
class MineContract {
    /**
     * Bound to View through IPresenter. Methods written without a body must be implemented.
     * Methods with an empty body are optional, and a presenter that leaves one alone silently does
     * nothing when it is called.
     */
    interface Presenter : IPresenter<View> {
        fun follow(target_id: String)
        fun deleteFollow(target_id: String)
        /**
         * The position defaults to 0 when a caller leaves it out. No View callback here receives
         * it back, so how it is used is up to the implementation.
         */
        fun followToPosition(target_id: String, position: Int = 0)
        /**
         * getSts and getStsFile both report a StsListBean, but through different callbacks,
         * getStsSuccess and getStsFileSuccess. This lets a view tell which kind of file list a
         * reply belongs to.
         */
        fun getSts(files: MutableList<PublishFileEntity>)
        fun getStsFile(files: MutableList<PublishIdentityFilesEntity>)

        fun changeUserInfo(
            nickname: String,
            head_photo: String,
            intro: String,
            age: String,
            gender: String
        )
        /**
         * This has an empty default body, so unless a presenter overrides it, getMineInfoSuccess
         * is never reached for this request.
         */
        fun getMineInfo(target_id: String) {}
        fun getMinePurchasedWorksList(
            target_id: String,
            page_index: Int,
            page_size: Int
        ) {}

        //发布作品页 ai创作
        fun getUserAICreateInfo(
            work_id: String
        )

        /**
         * A first page is reported through getUserRightListSuccess and later pages through
         * loadMoreUserRightListSuccess. The view can then handle a fresh list apart from an extra
         * page, even though both carry the same bean type.
         */
        fun getUserRightList(page_index: Int, page_size: Int)
        fun loadMoreUserRightList(page_index: Int, page_size: Int)

        fun getUserChangeProcess()

        fun getPersonalConfig(target_id: String) {}

        /**
         * The single Int argument is passed through as given. The reply arrives as a SetPushBean
         * in getPersonalRecommendSetSuccess.
         */
        fun getPersonalRecommendSet(on_off: Int)

        //购买成功界面
        fun getBuySuccessDetail(
            out_trade_no: String,
            pay_type: String,
            work_ids: List<String>
        )

        /**
         * Registration and lookup are two separate requests with separate callbacks.
         * getUserRealNameReg replies with a UserRealNameBean, and getUserRealNameRegInfo replies
         * with a UserRealNameInfoBean.
         */
        fun getUserRealNameReg(
            user_id: String,
            cert_no: String,
            name: String,
            image_cert: String
        )
        fun getUserRealNameRegInfo(
            user_id: String
        )
        /**
         * work_type is taken again by loadMoreMyOrderList, so the caller must pass the same value
         * with each further page for the pages to belong to one list.
         */
        fun getMyOrderList(
            page_index: Int,
            page_size: Int,
            work_type: Int
        )
        fun loadMoreMyOrderList(
            page_index: Int,
            page_size: Int,
            work_type: Int
        )

        /**
         * Both an order number and a work id are needed, and the reply is a single OrderBean
         * rather than a list.
         */
        fun getMyOrderDetail(
            order_no: String,
            work_id: String
        )

        /**
         * The wallet reply arrives as an EarnManageBean in getMyWalletSuccess. getPayWithDrawCheck
         * reports separately through getPayWithDrawCheckSuccess.
         */
        fun getMyWallet()
        fun getPayWithDrawCheck()

        fun getDealDetailList(
            page_index: Int,
            page_size: Int
        )
        fun loadMoreDealDetailList(
            page_index: Int,
            page_size: Int
        )

        fun getDealDetail(
            trans_id: String
        )

        //校验是否完成实名认证
        fun getWithDrawVerifyIdentyCheck()

        //上传 审核上传身份凭证
        fun getUploadIndentyVerify(
            uploadIndentyCheckEntity: UploadIndentyCheckEntity
        )

        fun getPostEdit(post_id: String)

        //增加文章编辑提交
        fun addPostEditSubmit(
            postAuthorSayEditInfoEntity: PostAuthorSayEditInfoEntity
        )

        /**
         * All five identifiers are required strings. The reply is a WorkListChainInfoBean in
         * getWorksChainInfoSuccess.
         */
        fun getWorksChainInfo(
            work_id: String,
            item_id: String,
            item_no: String,
            target_id: String,
            record_id: String
        )
        /**
         * This returns the same bean type as getWorksChainInfo, but its callback also takes an
         * itemPosition. That lets an implementation hand back the row index it was given, so the
         * reply can be matched to one row.
         */
        fun getWorksChainInfoPayOrder(
            work_id: String,
            record_id: String,
            itemPosition: Int
        )

        //关于我们config_agree  作品编辑  获取chat最后更新时间记录
        fun getConfigAgrees()
        /**
         * The open_screen_version string is the only input. The reply comes back as an
         * AppConfigInfoBean.
         */
        fun getConfigInfoAndroid(open_screen_version: String)
        fun getWorksEditShow(
            work_id: String,
            from: Int
        )
        fun editWorkInfo(
            modifyWorkEditInfoEntity: ModifyWorkEditInfoEntity
        )

        //获取chat 相关消息接口
        fun getChatMsgs(last_id: String, page_size: Int)
        /**
         * This has an empty default and no matching View callback, so the caller gets no reply
         * from this contract.
         */
        fun markMessageLastID() {}

        fun getFeedBackList()
        /**
         * addReportFeedBack, addAppealComplain and addReportReasonsList each reply through a
         * callback with no arguments. The view learns only that the call succeeded, not any
         * returned data.
         */
        fun addReportFeedBack(
            reportFeedBackEntity: ReportFeedBackEntity
        )

        fun addAppealComplain(
            appealComplainEntity: AppealComplainEntity
        )

        //区块链作品购买分享
        fun getShareChannel(
            obj_id: String,
            obj_type: String
        )
        fun getOriDownload(work_id: String)
        fun addReportReasonsList(
            reportEntity: ReportEntity
        )
        /**
         * obj_type is an Int here but a String in getShareChannel, so the two calls cannot share
         * one typed value without converting it.
         */
        fun getReportReasonList(obj_type: Int)

        //获取区块链详情页IP 作品
        fun getIPDetailWorksList(
            ip_id: String,
            page_index: Int,
            page_size: Int
        ) {}
        //获取区块链详情页IP 原文
        fun getIPDetailArticleList(
            ip_id: String,
            a_type: String,
            page_index: Int,
            page_size: Int
        ) {}

        //上拉加载 IP原文
        fun loadMoreIPDetailArticleList(
            ip_id: String,
            a_type: String,
            page_index: Int,
            page_size: Int
        ) {}
        //上拉加载 IP作品
        fun loadMoreIPDetailWorksList(
            ip_id: String,
            page_index: Int,
            page_size: Int
        ) {}

        /**
         * The results use WorksListBean, the same type as the IP works lists, but they arrive
         * through their own get and loadMore callbacks, so the two lists do not mix.
         */
        fun getOtherCreateGroupList(
            target_id: String,
            page_index: Int,
            page_size: Int
        )
        fun loadMoreOtherCreateGroupList(
            target_id: String,
            page_index: Int,
            page_size: Int
        )

        //个人中心clientID绑定
        fun setIMBind(clientId: String)

        /**
         * This has an empty default body, so postRightExerciseSuccess fires only if a presenter
         * overrides it.
         */
        fun postRightExercise(workId:String,groupId:String){}
    }

    /**
     * Every callback has an empty default body, so a screen overrides only the replies it handles
     * and ignores the rest without error.
     */
    interface View : IBaseView {

        fun addPostEditSubmitSuccess(postIdBean: PostIdBean) {}
        //获取发布作品的sts文件
        fun getStsSuccess(stsBeans: StsListBean){}
        /**
         * This is the reply to getStsFile, kept apart from getStsSuccess even though the bean type
         * is the same.
         */
        fun getStsFileSuccess(stsBeans: StsListBean){}

        fun getPayWithDrawCheckSuccess(withDrawCheckBean: WithDrawCheckBean) {}
        fun getOriDownloadSuccess(oriPicDownload: OriPicDownload) {}

        fun changeUserInfoSuccess(userIdBean: UserIdBean) {}
        fun getMineInfoSuccess(bean: UserInfoBean) {}
        fun getMinePurchasedWorksListSuccess(bean: MinePurchaseBean) {}
        fun getUserAICreateInfoSuccess(aiCreateBean: UserAICreateBean) {}
        fun getUserRightListSuccess(userWorkRightListBean: UserWorkRightListBean) {}
        fun loadMoreUserRightListSuccess(userWorkRightListBean: UserWorkRightListBean) {}

        fun getUserChangeProcessSuccess(userChangeProcessListBean: UserChangeProcessListBean) {}
        fun getPersonalConfigSuccess(bean: UserConfigWalletBean) {}

        fun getPersonalRecommendSetSuccess(setPushBean: SetPushBean) {}

        fun getBuySuccessDetailSuccess(buySuccessShowBean:BuySuccessShowBean) {}
        fun getUserRealNameRegSuccess(userRealNameBean:UserRealNameBean) {}
        fun getUserRealNameRegInfoSuccess(userRealNameInfoBean:UserRealNameInfoBean) {}

        fun getMyWalletSuccess(earnManageBean:EarnManageBean) {}

        fun getMyOrderListSuccess(orderListBean: OrderListBean) {}
        fun loadMoreMyOrderListSuccess(orderListBean: OrderListBean) {}
        fun getMyOrderDetailSuccess(orderBean: OrderBean) {}

        fun getDealDetailListSuccess(dealDetailListBean:DealDetailListBean) {}
        fun loadMoreDealDetailListSuccess(dealDetailListBean:DealDetailListBean) {}
        fun getDealDetailSuccess(transactionDetailBean:TransactionDetailBean) {}
        fun getWithDrawVerifyIdentyCheckSuccess(statusBean:StatusBean) {}

        fun getUploadIndentyVerifySuccess(successBean: SuccessBean) {}
        fun getPostEditSuccess(postAuthorSayBean: PostAuthorSayBean) {}

        fun getWorksChainInfoSuccess(workListChainInfoBean: WorkListChainInfoBean) {}
        /**
         * The extra itemPosition argument is the only one among these callbacks that carries
         * request context alongside the bean.
         */
        fun getWorksChainInfoPayOrderSuccess(workListChainInfoBean: WorkListChainInfoBean,itemPosition:Int) {}

        fun getConfigAgreesSuccess(configAgreeBean: ConfigAgreeBean) {}
        fun getConfigInfoAndroidSuccess(appConfigInfoBean: AppConfigInfoBean) {}

        fun getWorksEditShowSuccess(workDetailEditBean: WorkDetailEditBean) {}
        fun editWorkInfoSuccess(workIdBean: WorkIdBean) {}

        fun getChatMsgsSuccess(messageLastIdBean: MessageLastIdBean) {}

        fun getFeedBackListSuccess(feedBackListBean:FeedBackListBean) {}
        /**
         * Feedback submission reports success with no data, unlike getFeedBackListSuccess just
         * above.
         */
        fun addReportFeedBackSuccess() { }

        fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {}

        fun addAppealComplainSuccess() { }

        fun getReportReasonListSuccess(reportReasonListBean: ReportReasonListBean) {}

        fun addReportReasonsListSuccess() { }

        /**
         * The IP works list and the IP article list each have separate first-page and later-page
         * callbacks, which gives four distinct entry points.
         */
        fun getIPDetailWorksListSuccess(worksListBean: WorksListBean) {}
        fun getIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean) {}

        fun loadMoreIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean) {}
        fun loadMoreIPDetailWorksListSuccess(worksListBean: WorksListBean) {}

        fun getOtherCreateGroupListSuccess(worksListBean: WorksListBean) {}
        fun loadMoreOtherCreateGroupListSuccess(worksListBean: WorksListBean) {}

        /**
         * The reply is a plain client_id string rather than a bean, matching the single string
         * argument of setIMBind.
         */
        fun setIMBindSuccess(client_id: String) {}

        /**
         * This receives a RightExerciseBean for the work and group ids sent with
         * postRightExercise.
         */
        fun postRightExerciseSuccess(bean: RightExerciseBean) {}
    }
}
