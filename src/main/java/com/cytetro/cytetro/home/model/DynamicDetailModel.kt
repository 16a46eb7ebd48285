/*
 * Wraps each server endpoint used by the home, profile, search, order and payment screens as a
 * method that forwards its arguments to the service object returned by
 * RetrofitManager.getService() and composes SchedulerUtils.ioToMain() onto the resulting
 * Observable. The class has no fields and keeps no state between calls, so its methods can be
 * called in any order and one instance can serve several screens. Several methods read the current
 * user id from MMKVUtil.getUserId() and add it to the request, and some pack their arguments into
 * entity objects to send as one value. Every result is handed back still wrapped in BaseResponse
 * or BaseListResponse, so subscribers unpack the status and body themselves; this class adds no
 * error handling of its own.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.CommentDetailListBean
import com.cytetro.cytetro.home.bean.CommentIDBean
import com.cytetro.cytetro.home.bean.ConfigAgreeBean
import com.cytetro.cytetro.home.bean.DealDetailListBean
import com.cytetro.cytetro.home.bean.DiscoveryBean
import com.cytetro.cytetro.home.bean.DynamicCommentListBean
import com.cytetro.cytetro.home.bean.DynamicFollowBean
import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.home.bean.FeedBackListBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.GroupBuyListBean
import com.cytetro.cytetro.home.bean.IPArticleListBean
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.home.bean.IpHotListBean
import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.home.bean.MessageLastIdBean
import com.cytetro.cytetro.home.bean.MinePurchaseBean
import com.cytetro.cytetro.home.bean.OtherWorkBean
import com.cytetro.cytetro.home.bean.PostAuthorSayBean
import com.cytetro.cytetro.home.bean.RepleyIDBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.RightExerciseBean
import com.cytetro.cytetro.home.bean.SearchResultBean
import com.cytetro.cytetro.home.bean.SearchUserListBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.StatusBean
import com.cytetro.cytetro.home.bean.SuccessBean
import com.cytetro.cytetro.home.bean.TextListBean
import com.cytetro.cytetro.home.bean.TransactionDetailBean
import com.cytetro.cytetro.home.bean.WishListBean
import com.cytetro.cytetro.home.bean.WithDrawCheckBean
import com.cytetro.cytetro.home.bean.WorkDetailEditBean
import com.cytetro.cytetro.home.bean.WorkListChainInfoBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.entity.AppealComplainEntity
import com.cytetro.cytetro.home.entity.ModifyWorkEditInfoEntity
import com.cytetro.cytetro.home.entity.PostAuthorSayEditInfoEntity
import com.cytetro.cytetro.home.entity.PushBindEntity
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.entity.ReportFeedBackEntity
import com.cytetro.cytetro.home.entity.UploadIndentyCheckEntity
import com.cytetro.cytetro.login.bean.UserChangeProcessListBean
import com.cytetro.cytetro.login.bean.UserConfigWalletBean
import com.cytetro.cytetro.login.bean.UserIdBean
import com.cytetro.cytetro.login.bean.UserInfoBean
import com.cytetro.cytetro.net.BaseListResponse
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.publish.bean.BuyInfoSuccessEntity
import com.cytetro.cytetro.publish.bean.BuyWxPrePayEntity
import com.cytetro.cytetro.publish.bean.DeleteWorkEntity
import com.cytetro.cytetro.publish.bean.EarnManageBean
import com.cytetro.cytetro.publish.bean.OrderBean
import com.cytetro.cytetro.publish.bean.OrderListBean
import com.cytetro.cytetro.publish.bean.OriPicDownload
import com.cytetro.cytetro.publish.bean.PayChannelListBean
import com.cytetro.cytetro.publish.bean.PayOrderWxBean
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.SetPushBean
import com.cytetro.cytetro.publish.bean.UserAICreateBean
import com.cytetro.cytetro.publish.bean.UserRealNameBean
import com.cytetro.cytetro.publish.bean.UserRealNameInfoBean
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.publish.bean.UserWorkRightListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.bean.WxPrePayBean
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import com.cytetro.cytetro.util.MMKVUtil

import io.reactivex.Observable

/*
 *
 * 动态详情
 *
 */
class DynamicDetailModel {

    /**
     * Fetches a single post by post_id. The body is typed as ForwardListBean, so the detail screen
     * reads the post through that type.
     */
    fun getDynamicDetail(post_id: String): Observable<BaseResponse<ForwardListBean>> {
        return RetrofitManager.getService()
                .getDynamicDetail(post_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages through a post's comments. page and size are forwarded unchanged, so whether the first
     * page is 0 or 1 is decided by the server, not here.
     */
    fun getDynamicCommentList(post_id: String,page:Int,size:Int): Observable<BaseResponse<DynamicCommentListBean>> {
        return RetrofitManager.getService()
                .getDynamicCommentList(post_id,page,size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Adds a top-level comment as the current user. The user id is read from MMKVUtil when this
     * method runs, not when the Observable is subscribed, so a user change in between still sends
     * the earlier id. The response carries the new comment's id as CommentIDBean.
     */
    fun addCommentForDynamic(post_id: String,text:String): Observable<BaseResponse<CommentIDBean>> {
        return RetrofitManager.getService()
                .addDynamicComment(MMKVUtil.getUserId(),post_id,text)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Replies under comment_id, sending the current user id followed by all arguments in
     * declaration order. reply_id defaults to an empty string, so callers that omit it still send
     * that field. The response carries the new reply's id as RepleyIDBean.
     */
    fun addCommentForReply(post_id: String,text:String,comment_id:String,at_user:String,reply_type:Int,reply_id:String = ""): Observable<BaseResponse<RepleyIDBean>> {
        return RetrofitManager.getService()
                .addDynamicCommentForReply(MMKVUtil.getUserId(),post_id,text,comment_id,at_user,reply_type,reply_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the followed feed. It takes both a last_id cursor and a page index and forwards both,
     * so how the two are combined is left to the server.
     */
    fun getFollowList(last_id: String,page_index:Int,page_size:Int): Observable<BaseResponse<DynamicFollowBean>> {
        return RetrofitManager.getService()
                .getFollowList(last_id,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Has the same arguments and result type as getFollowList but calls the square-feed endpoint,
     * so the same list code can render either feed.
     */
    fun getSquareList(last_id: String,page_index:Int,page_size:Int): Observable<BaseResponse<DynamicFollowBean>> {
        return RetrofitManager.getService()
                .getSquareList(last_id,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Follows target_id. Unlike the comment methods, no user id is added here; only the target
     * goes to the service.
     */
    fun follow(target_id: String): Observable<BaseResponse<UserTargetBean>> {
        return RetrofitManager.getService()
                .addUserFollow(target_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Mirrors follow. Both return UserTargetBean, so the caller can refresh the same view after
     * either call.
     */
    fun deleteFollow(target_id: String): Observable<BaseResponse<UserTargetBean>> {
        return RetrofitManager.getService()
                .deleteUserFollow(target_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Likes an object. The caller passes user_id explicitly instead of relying on MMKVUtil, and
     * the returned LikeNumBean lets the UI show the count the server reports rather than count
     * locally.
     */
    fun addDynamicLike(obj_id: String,obj_type:String,user_id:String): Observable<BaseResponse<LikeNumBean>> {
        return RetrofitManager.getService()
                .addDynamicLike(obj_id,obj_type,user_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Undoes addDynamicLike and must be given the same three values in the same order to match the
     * like being removed.
     */
    fun deleteDynamicLike(obj_id: String,obj_type:String,user_id:String): Observable<BaseResponse<LikeNumBean>> {
        return RetrofitManager.getService()
                .deleteDynamicLike(obj_id,obj_type,user_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the replies under one comment, keyed by comment_id instead of by a post id.
     */
    fun getCommentDetailReplyList(comment_id:String,page:Int,size:Int): Observable<BaseResponse<CommentDetailListBean>> {
        return RetrofitManager.getService()
                .getCommentReplyList(comment_id,page,size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Deletes a comment or reply. All four ids are passed as given; the body is typed Any, so
     * nothing typed is read from it here.
     */
    fun deletePostComment(user_id:String,post_id:String,comment_id:String,reply_id:String): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .deletePostComment(user_id,post_id,comment_id,reply_id)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Loads a work's detail. getGroupBuyDetail and getComicDetail return the same WorksDetailBean,
     * so one detail screen can take any of the three results.
     */
    fun getWorkDetail(work_id: String): Observable<BaseResponse<WorksDetailBean>> {
        return RetrofitManager.getService()
                .getWorksDetail(work_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Group-buy variant of getWorkDetail: same id argument and result type, different endpoint.
     */
    fun getGroupBuyDetail(work_id: String): Observable<BaseResponse<WorksDetailBean>> {
        return RetrofitManager.getService()
                .getGroupBuyDetail(work_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads other works related to work_id for the detail page, returned as OtherWorkBean.
     */
    fun getWorkDetailOtherWorks(work_id: String): Observable<BaseResponse<OtherWorkBean>> {
        return RetrofitManager.getService()
                .getWorksDetailOtherWorks(work_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Despite the get prefix, this registers a sale reminder for the current user. remind_type,
     * work_id and lead_time are sent as strings with no checking here.
     */
    fun getNoticeUserSale(remind_type:String,work_id:String,lead_time:String): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .setNoticeUserSale(MMKVUtil.getUserId(),remind_type,work_id,lead_time)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Adds work_id to the current user's wish list. deleteWishList removes entries but takes
     * user_id from its caller instead of MMKVUtil.
     */
    fun addWishMarket(work_id: String): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .addWishMarket(MMKVUtil.getUserId(),work_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the discovery index page in one call with no arguments.
     */
    fun getDiscoveryIndex(): Observable<BaseResponse<DiscoveryBean>> {
        return RetrofitManager.getService()
                .getDiscoveryIndex()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the IP list through the service's getAuthIPList call.
     */
    fun getAuthList(page_index:Int,page_size:Int): Observable<BaseResponse<IpHotListBean>> {
        return RetrofitManager.getService()
                .getAuthIPList(page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Fetches suggested search terms as a TextListBean.
     */
    fun getSearchRecommendList(): Observable<BaseResponse<TextListBean>> {
        return RetrofitManager.getService()
                .getSearchRecommendList()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Works search. This method and the two below it take the same search_text and paging values
     * but return different result types, so each result tab pages on its own.
     */
    fun getSearchWorkResultList(search_text: String,page_index: Int,page_size: Int): Observable<BaseResponse<SearchResultBean>> {
        return RetrofitManager.getService()
                .getSearchWorkList(search_text,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Posts search; its result is the same DynamicListBean that getMyDynamicList returns.
     */
    fun getSearchDynamicResultList(search_text: String,page_index: Int,page_size: Int): Observable<BaseResponse<DynamicListBean>> {
        return RetrofitManager.getService()
                .getSearchDynamicList(search_text,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Users search; its result is the same SearchUserListBean as the follow and fan lists.
     */
    fun getSearchUserResultList(search_text: String,page_index: Int,page_size: Int): Observable<BaseResponse<SearchUserListBean>> {
        return RetrofitManager.getService()
                .getSearchUserList(search_text,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Loads the header information for one IP by ip_id.
     */
    fun getIPDetail(ip_id: String): Observable<BaseResponse<IPInfoBean>> {
        return RetrofitManager.getService()
                .getIPDetail(ip_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the works that belong to an IP.
     */
    fun getIPDetailWorksList(ip_id: String,page_index: Int,page_size: Int): Observable<BaseResponse<WorksListBean>> {
        return RetrofitManager.getService()
                .getIPDetailWorksList(ip_id,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages an IP's articles; a_type is forwarded unchanged along with the id and paging values.
     */
    fun getIPDetailArticleList(ip_id: String,a_type: String,page_index: Int,page_size: Int): Observable<BaseResponse<IPArticleListBean>> {
        return RetrofitManager.getService()
                .getIPDetailArticleList(ip_id,a_type,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads a profile for target_id, which the caller may set to the current user or to someone
     * else.
     */
    fun getMineInfo(target_id: String): Observable<BaseResponse<UserInfoBean>> {
        return RetrofitManager.getService()
                .getPersonalInfo(target_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the configuration and wallet data for target_id as UserConfigWalletBean.
     */
    fun getPersonalConfig(target_id: String): Observable<BaseResponse<UserConfigWalletBean>> {
        return RetrofitManager.getService()
                .getPersonalConfig(target_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages purchased works for target_id, filtered by situation and workType; all five values are
     * sent in declaration order.
     */
    fun getMinePurchasedWorksList(target_id: String,page_index:Int,page_size:Int,situation:String,workType:Int): Observable<BaseResponse<MinePurchaseBean>> {
        return RetrofitManager.getService()
                .getPurchasedInfo(target_id,page_index,page_size,situation,workType)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the works created by target_id with the same filter arguments as the purchased list,
     * returned as WorksListBean.
     */
    fun getMineMyCreateWorksList(target_id: String,page_index:Int,page_size:Int,situation:String,workType:Int): Observable<BaseResponse<WorksListBean>> {
        return RetrofitManager.getService()
                .getMineCreateWorksInfo(target_id,page_index,page_size,situation,workType)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages liked works filtered by situation and workType; the result type matches
     * getMineMyCreateWorksList, so both tabs can share one list adapter.
     */
    fun getMineMyLikeWorksList(target_id: String,page_index:Int,page_size:Int,situation:String,workType: Int): Observable<BaseResponse<WorksListBean>> {
        return RetrofitManager.getService()
                .getMineLikeWorksInfo(page_index,page_size,situation,workType)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the accounts target_id follows.
     */
    fun getMyFollowList(target_id: String,page_index:Int,page_size:Int): Observable<BaseResponse<SearchUserListBean>> {
        return RetrofitManager.getService()
                .getMyFollowList(target_id,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the accounts following target_id; same arguments and result type as getMyFollowList.
     */
    fun getMyFanList(target_id: String,page_index:Int,page_size:Int): Observable<BaseResponse<SearchUserListBean>> {
        return RetrofitManager.getService()
                .getMyFanList(target_id,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the posts published by target_id.
     */
    fun getMyDynamicList(target_id: String,page_index:Int,page_size:Int): Observable<BaseResponse<DynamicListBean>> {
        return RetrofitManager.getService()
                .getMyDynamicList(target_id,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the current user's work rights as UserWorkRightListBean.
     */
    fun getUserRightList(page_index:Int,page_size:Int): Observable<BaseResponse<UserWorkRightListBean>> {
        return RetrofitManager.getService()
                .getUserRightList(page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Updates the current user's profile. All five values are sent as strings, so the caller
     * formats age and gender before calling.
     */
    fun changeUserInfo(nickname:String,head_photo:String,intro:String,age:String,gender:String): Observable<BaseResponse<UserIdBean>> {
        return RetrofitManager.getService()
                .changeUserInfo(MMKVUtil.getUserId(),nickname,head_photo,intro,age,gender)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the AI creation details for a work.
     */
    fun getAICreateInfo(work_id:String): Observable<BaseResponse<UserAICreateBean>> {
        return RetrofitManager.getService()
                .getUserAICreateInfo(work_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Reads the stored real-name registration info.
     */
    fun getUserRealNameRegInfo(user_id:String): Observable<BaseResponse<UserRealNameInfoBean>> {
        return RetrofitManager.getService()
                .getUserRealNameRegInfo()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Submits real-name data. cert_no, name and image_cert go through unchanged, so any validation
     * must happen before this call.
     */
    fun getUserRealNameReg(user_id:String,cert_no:String,name:String,image_cert:String): Observable<BaseResponse<UserRealNameBean>> {
        return RetrofitManager.getService()
                .getUserRealNameReg(user_id,cert_no,name,image_cert)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the wish list. A fixed empty string is passed as the service's first argument, ahead
     * of the paging and filter values.
     */
    fun getWishList(page_index:Int,page_size:Int,situation:String,workType:Int): Observable<BaseResponse<WishListBean>> {
        return RetrofitManager.getService()
                .getWishList("",page_index,page_size,situation,workType)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Sends user_id and work_id wrapped in one DeleteWorkEntity instead of as separate parameters.
     */
    fun deleteWishList(user_id:String,work_id:String): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .deleteWishList(DeleteWorkEntity(user_id,work_id))
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the wallet and earnings summary as EarnManageBean.
     */
    fun getMyWallet(): Observable<BaseResponse<EarnManageBean>> {
        return RetrofitManager.getService()
                .getMyWallet()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages orders filtered by work_type.
     */
    fun getMyOrderList(page_index:Int,page_size:Int,work_type:Int): Observable<BaseResponse<OrderListBean>> {
        return RetrofitManager.getService()
                .getMyOrderList(page_index,page_size,work_type)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Loads a single order; order_no is the key sent to the service.
     */
    fun getMyOrderDetail(order_no:String,work_id:String): Observable<BaseResponse<OrderBean>> {
        return RetrofitManager.getService()
                .getMyOrderDetail(order_no)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * After a payment, packs the current user id, the trade number, the pay type and the bought
     * work ids into one BuyInfoSuccessEntity to fetch what the success screen shows.
     */
    fun getBuySuccessDetail(out_trade_no:String,pay_type:String,work_ids:List<String>): Observable<BaseResponse<BuySuccessShowBean>> {
        return RetrofitManager.getService()
                .getBuySuccessDetail(BuyInfoSuccessEntity(MMKVUtil.getUserId(),out_trade_no,pay_type,work_ids))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Pages the transaction history.
     */
    fun getDealDetailList(page_index:Int,page_size:Int): Observable<BaseResponse<DealDetailListBean>> {
        return RetrofitManager.getService()
                .getMyDealDetailList(page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads one transaction by trans_id.
     */
    fun getDealDetail(trans_id:String): Observable<BaseResponse<TransactionDetailBean>> {
        return RetrofitManager.getService()
                .getMyTransactionDetail(trans_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Sends the personal recommendation switch value on_off unchanged and returns the resulting
     * setting as SetPushBean.
     */
    fun getPersonalRecommendSet(on_off:Int): Observable<BaseResponse<SetPushBean>> {
        return RetrofitManager.getService()
                .getPersonalRecommendSet(on_off)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Builds the prepay request with the current user id first and the other arguments after it.
     * The entity's arguments are positional, so their order must match BuyWxPrePayEntity's
     * parameters; several are Strings, and swapping two of them would still compile. total is sent
     * as an Int with no conversion.
     */
    fun getPrePayWx(works: List<String>, total: Int, currency:String, attach:String, plattype:String, subject:String, body:String,buy_way:Int,addressId:String): Observable<BaseResponse<WxPrePayBean>> {
        return RetrofitManager.getService()
                .getPrePayWx(
                        BuyWxPrePayEntity(
                                MMKVUtil.getUserId(),
                                works,
                                total,
                                currency, attach, plattype, subject, body,buy_way,addressId)
                )
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the payment channels the buy screen can offer.
     */
    fun getPayChannel(): Observable<BaseResponse<PayChannelListBean>> {
        return RetrofitManager.getService()
                .getMarketPayChannels()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages chat messages by last_id cursor and page size only, with no page index;
     * markMessageLastID sends a last id back for the current user.
     */
    fun getChatMsgs(last_id:String,page_size:Int): Observable<BaseResponse<MessageLastIdBean>> {
        return RetrofitManager.getService()
                .getChatMsgs(last_id,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Looks up the works bought under out_trade_no as PayOrderWxBean.
     */
    fun getMarketBuyWorksInfo(out_trade_no:String): Observable<BaseResponse<PayOrderWxBean>> {
        return RetrofitManager.getService()
                .getOrderMarketBuyWorksInfo(out_trade_no)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Sends five String ids positionally; because all share one type, mixing up their order
     * compiles but queries a different record.
     */
    fun getWorksChainInfo(work_id:String,item_id:String,item_no:String,target_id:String,record_id:String): Observable<BaseResponse<WorkListChainInfoBean>> {
        return RetrofitManager.getService()
                .getWorksChainInfo(work_id,item_id,item_no,target_id,record_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Reduced chain-info query keyed by work_id and record_id for the pay-order context; it
     * returns the same WorkListChainInfoBean.
     */
    fun getWorksChainInfoPayOrder(work_id:String,record_id:String): Observable<BaseResponse<WorkListChainInfoBean>> {
        return RetrofitManager.getService()
                .getWorksChainInfoPayOrder(work_id,record_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Fetches app configuration, forwarding open_screen_version so the server can decide what to
     * return for that version.
     */
    fun getConfigInfoAndroid(open_screen_version:String): Observable<BaseResponse<AppConfigInfoBean>> {
        return RetrofitManager.getService()
                .getConfigInfoAndroid(open_screen_version)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the agreement configuration.
     */
    fun getConfigAgrees(): Observable<BaseResponse<ConfigAgreeBean>> {
        return RetrofitManager.getService()
                .getConfigAgrees()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Lists report reasons for an object type given as an Int.
     */
    fun getReportReasonList(obj_type:Int): Observable<BaseResponse<ReportReasonListBean>> {
        return RetrofitManager.getService()
                .getReportReasonsList(obj_type)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * The caller builds the whole ReportEntity; it is sent unchanged.
     */
    fun addReportReasonsList(reportEntity:ReportEntity): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .addReportReasonsList(reportEntity)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the feedback options.
     */
    fun getFeedBackList(): Observable<BaseResponse<FeedBackListBean>> {
        return RetrofitManager.getService()
                .getFeedBackList()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Submits an appeal exactly as built by the caller.
     */
    fun addAppealComplain(appealComplainEntity: AppealComplainEntity): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .addAppealComplain(appealComplainEntity)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Deletes a work, sending the current user id after work_id; the id is read when this method
     * runs.
     */
    fun deleteWork(work_id: String): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .deleteWork(work_id,MMKVUtil.getUserId())
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same pattern as deleteWork, for posts.
     */
    fun deletePost(post_id: String): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .deletePost(post_id,MMKVUtil.getUserId())
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Submits a ReportFeedBackEntity unchanged.
     */
    fun addReportFeedBack(reportEntity:ReportFeedBackEntity): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .addReportFeedBack(reportEntity)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the editable fields of a work; from is forwarded as is.
     */
    fun getWorksEditShow(work_id: String,from:Int): Observable<BaseResponse<WorkDetailEditBean>> {
        return RetrofitManager.getService()
                .getWorksEditShow(work_id,from)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Binds a push client id to the current user through PushBindEntity, with the constant 1 as
     * its middle argument; the body is typed String.
     */
    fun setIMBind(client_id: String): Observable<BaseResponse<String>> {
        return RetrofitManager.getService()
                .setIMBind(PushBindEntity(MMKVUtil.getUserId(),1,client_id))
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Loads share channels for an object given by its id and type.
     */
    fun getShareChannel(obj_id: String,obj_type:String): Observable<BaseResponse<ShareListInfoBean>> {
        return RetrofitManager.getService()
                .getShareChannel(obj_id,obj_type)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Submits edited work info and returns the work id as WorkIdBean.
     */
    fun editSubmit(modifyWorkEditInfoEntity:ModifyWorkEditInfoEntity): Observable<BaseResponse<WorkIdBean>> {
        return RetrofitManager.getService()
                .editWorkInfo(modifyWorkEditInfoEntity)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads a post's current editable content; addPostEditSubmit sends the edited version back.
     */
    fun getPostEdit(post_id: String): Observable<BaseResponse<PostAuthorSayBean>> {
        return RetrofitManager.getService()
                .getPostEdit(post_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Returns the saved post's id as PostIdBean.
     */
    fun addPostEditSubmit(postAuthorSayEditInfoEntity:PostAuthorSayEditInfoEntity): Observable<BaseResponse<PostIdBean>> {
        return RetrofitManager.getService()
                .addPostEditSubmit(postAuthorSayEditInfoEntity)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Requests the original-image download info for a work.
     */
    fun getOriDownload(work_id: String): Observable<BaseResponse<OriPicDownload>> {
        return RetrofitManager.getService()
                .getOriDownload(work_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Loads the user change process list.
     */
    fun getUserChangeProcess(): Observable<BaseResponse<UserChangeProcessListBean>> {
        return RetrofitManager.getService()
                .getUserChangeProcess()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Calls the service's getWithDraw and returns the withdrawal check result.
     */
    fun getPayWithDrawCheck(): Observable<BaseResponse<WithDrawCheckBean>> {
        return RetrofitManager.getService()
                .getWithDraw()
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Checks identity verification status for withdrawal as a StatusBean.
     */
    fun getWithDrawVerifyIdentyCheck(): Observable<BaseResponse<StatusBean>> {
        return RetrofitManager.getService()
                .getWithDrawVerifyIdentyCheck()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uploads the identity verification data built by the caller.
     */
    fun getUploadIndentyVerify(uploadIndentyCheckEntity: UploadIndentyCheckEntity): Observable<BaseResponse<SuccessBean>> {
        return RetrofitManager.getService()
                .getUploadIndentyVerify(uploadIndentyCheckEntity)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages group works created by target_id, returned as WorksListBean.
     */
    fun getOtherCreateGroupList(target_id: String,page_index: Int,page_size: Int): Observable<BaseResponse<WorksListBean>> {
        return RetrofitManager.getService()
                .getOtherCreateGroup(target_id,page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Pages the group buys the user created; getGroupBuyJoinedList takes the same arguments for
     * the ones joined.
     */
    fun getGroupBuyCreateList(page_index: Int,page_size: Int,situation: String): Observable<BaseResponse<GroupBuyListBean>> {
        return RetrofitManager.getService()
                .getGroupBuyCreateList(page_index,page_size,situation)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Sends lastId for the current user; the body is typed Any.
     */
    fun markMessageLastID(lastId: String): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .markMessageLastID(MMKVUtil.getUserId(),lastId)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Joined counterpart of getGroupBuyCreateList, with the same paging and situation filter.
     */
    fun getGroupBuyJoinedList(page_index: Int,page_size: Int,situation: String): Observable<BaseResponse<GroupBuyListBean>> {
        return RetrofitManager.getService()
                .getGroupBuyJoinedList(page_index,page_size,situation)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Unlike every other method here, this one returns BaseListResponse rather than BaseResponse,
     * so subscribers unpack its body differently.
     */
    fun getAddressList(page_index: Int,page_size: Int): Observable<BaseListResponse<AddressBean>> {
        return RetrofitManager.getService()
                .getAddressList(page_index,page_size)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Comic variant of getWorkDetail that returns the same WorksDetailBean.
     */
    fun getComicDetail(work_id: String): Observable<BaseResponse<WorksDetailBean>> {
        return RetrofitManager.getService()
                .getComicDetail(work_id)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Sends the current user id, ipId and the Int followState together, so one method covers both
     * follow states.
     */
    fun ipFollow(ipId: String,followState:Int): Observable<BaseResponse<Any>> {
        return RetrofitManager.getService()
                .ipFollow(MMKVUtil.getUserId(),ipId,followState)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * Posts a rights exercise for the current user on workId and groupId, returning
     * RightExerciseBean.
     */
    fun postRightExercise(workId: String,groupId:String): Observable<BaseResponse<RightExerciseBean>> {
        return RetrofitManager.getService()
                .postRightExercise(MMKVUtil.getUserId(),workId,groupId)
                .compose(SchedulerUtils.ioToMain())
    }
}
