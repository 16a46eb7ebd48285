/*
 * Declares, as Retrofit annotations, the HTTP endpoints the app calls for its home feed, works,
 * group buys, posts and comments, wallet and withdrawal, orders, reports, comics, chat and user
 * profiles. Retrofit turns each method into a request: GET methods put their arguments in the
 * query string, @FormUrlEncoded POSTs send them as form fields, and JSON POSTs serialize one @Body
 * object through the converter registered on the Retrofit instance. Most methods return a cold
 * RxJava Observable, so nothing is sent until something subscribes, and each new subscription
 * sends the request again. The suspend methods send when called from a coroutine. Paged lists
 * share the page_index and page_size keys, and a few feeds also carry a last_id cursor.
 */
package com.cytetro.cytetro.net.api

import com.cytetro.cytetro.comic.bean.ComicChapterBean
import com.cytetro.cytetro.comic.bean.ReadComicBean
import com.cytetro.cytetro.home.bean.AddressBean
import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.ComicListBean
import com.cytetro.cytetro.home.bean.CommentDetailListBean
import com.cytetro.cytetro.home.bean.CommentIDBean
import com.cytetro.cytetro.home.bean.ConfigAgreeBean
import com.cytetro.cytetro.home.bean.DealDetailListBean
import com.cytetro.cytetro.home.bean.DiscoveryBean
import com.cytetro.cytetro.home.bean.DrawAccountBean
import com.cytetro.cytetro.home.bean.DrawChannelListBean
import com.cytetro.cytetro.home.bean.DrawMoneyApplyBean
import com.cytetro.cytetro.home.bean.DynamicCommentListBean
import com.cytetro.cytetro.home.bean.DynamicFollowBean
import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.home.bean.FeedBackListBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.GroupBuyListBean
import com.cytetro.cytetro.home.bean.HomeRecommendListBean
import com.cytetro.cytetro.home.bean.IPArticleListBean
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.home.bean.IpHotListBean
import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.home.bean.MessageLastIdBean
import com.cytetro.cytetro.home.bean.MinePurchaseBean
import com.cytetro.cytetro.home.bean.NavListBean
import com.cytetro.cytetro.home.bean.OtherWorkBean
import com.cytetro.cytetro.home.bean.PostAuthorSayBean
import com.cytetro.cytetro.home.bean.RepleyIDBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.RightExerciseBean
import com.cytetro.cytetro.home.bean.SaleCalendarBean
import com.cytetro.cytetro.home.bean.SearchResultBean
import com.cytetro.cytetro.home.bean.SearchUserListBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.SimpleSuccessBean
import com.cytetro.cytetro.home.bean.StatusBean
import com.cytetro.cytetro.home.bean.SuccessBean
import com.cytetro.cytetro.home.bean.TextListBean
import com.cytetro.cytetro.home.bean.TransactionDetailBean
import com.cytetro.cytetro.home.bean.WishListBean
import com.cytetro.cytetro.home.bean.WithDrawCheckBean
import com.cytetro.cytetro.home.bean.WorkDetailEditBean
import com.cytetro.cytetro.home.bean.WorkItemBean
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
import com.cytetro.cytetro.login.bean.UserListMsgListBean
import com.cytetro.cytetro.message.bean.GroupIdsEntity
import com.cytetro.cytetro.message.bean.GroupInfoResponse
import com.cytetro.cytetro.message.bean.SendMessageResponse
import com.cytetro.cytetro.net.BaseListResponse
import com.cytetro.cytetro.net.BaseResponse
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
import com.cytetro.cytetro.publish.bean.PublishFileOSSEntity
import com.cytetro.cytetro.publish.bean.SetPushBean
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.UserAICreateBean
import com.cytetro.cytetro.publish.bean.UserIdsEntity
import com.cytetro.cytetro.publish.bean.UserRealNameBean
import com.cytetro.cytetro.publish.bean.UserRealNameInfoBean
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.publish.bean.UserWorkRightListBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.bean.WxPrePayBean

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths resolve against the Retrofit base URL. A path with a leading slash resolves from the host
 * root and drops any path segment in the base URL, while one without it is appended under that
 * base path. The two styles used below reach the same URL only while the base URL has no path
 * beyond its root.
 */
interface HomeService {
    @GET("v1/index/navbar?")
    fun getHomeNavigation(
        @Query("super_navid") super_navid: String,
        @Query("super_name") super_name: String
    ): Observable<BaseResponse<NavListBean>>

    /**
     * Page values are passed as text here, while most lists below pass Int. Retrofit writes both
     * as the same decimal string, so either form yields page_index=2&page_size=20.
     */
    @GET("v1/index/recommend?")
    fun getHomeRecommendData(
        @Query("page_index") page_index: String,
        @Query("page_size") page_size: String
    ): Observable<BaseResponse<HomeRecommendListBean>>

    /**
     * The order value is passed through unchanged as the sort key. The reply shares WorksListBean
     * with most work lists in this interface.
     */
    @GET("v1/index/onsale?")
    fun getHomeOnSaleData(
        @Query("subnav_id") subnav_id: String,
        @Query("order") order: String,
        @Query("page_index") page_index: String,
        @Query("page_size") page_size: String
    ): Observable<BaseResponse<WorksListBean>>

    @GET("v1/index/cartoon?")
    fun getHomeIndexComic(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<ComicListBean>>

    /**
     * Pre-sale calendar root for one sub-navigation tab. getCalendarMoreData pages the works of
     * one hour slot, using the same subnav_id key.
     */
    @GET("v1/index/presale/index?")
    fun getCalendarRootData(
        @Query("subnav_id") subnav_id: String,
    ): Observable<BaseResponse<SaleCalendarBean>>

    /**
     * hour is sent as raw text, so the caller decides its format.
     */
    @GET("v1/index/presale/more?")
    fun getCalendarMoreData(
        @Query("subnav_id") subnav_id: String,
        @Query("hour") hour: String,
        @Query("page_index") page_index: String,
        @Query("page_size") page_size: String,
    ): Observable<BaseResponse<WorksListBean>>

    @GET("v1/ip/authlist?")
    fun getAuthIPList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<IpHotListBean>>

    /**
     * Uses the same cartoon browse-history path, keys and result type as getComicHistory, so both
     * methods send identical requests for the same page arguments.
     */
    @GET("v1/cartoon/browse/history?")
    fun getFollowIPList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    /**
     * Shares the groupBuy/joinedList path with getGroupBuyJoinedList, but this method adds user_id
     * and parses the reply as WorksListBean instead of GroupBuyListBean. The same endpoint is
     * therefore read through two bean shapes.
     */
    @GET("v1/groupBuy/joinedList?")
    fun getMyAttendGroup(
        @Query("user_id") user_id: String,
        @Query("situation") situation: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    /**
     * Returns the configuration of the user named by target_id as UserConfigWalletBean.
     * getPersonalInfo takes the same key and returns UserInfoBean.
     */
    @GET("v1/users/personal/config?")
    fun getPersonalConfig(
        @Query("target_id") target_id: String,
    ): Observable<BaseResponse<UserConfigWalletBean>>

    @GET("v1/users/personal/info?")
    fun getPersonalInfo(
        @Query("target_id") target_id: String,
    ): Observable<BaseResponse<UserInfoBean>>

    /**
     * Paged index/product list, parsed as WorksListBean like the other work lists.
     */
    @GET("v1/index/product?")
    fun getHomeGroupBuyList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    @GET("v1/groupBuy/otherList?")
    fun getOtherCreateGroup(
        @Query("target_id") target_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    /**
     * Detail of one work. getGroupBuyDetail and getComicDetail return the same WorksDetailBean
     * from their own paths.
     */
    @GET("v1/works/detail?")
    fun getWorksDetail(
        @Query("work_id") work_id: String,
    ): Observable<BaseResponse<WorksDetailBean>>

    @GET("v1/works/otherlist?")
    fun getWorksDetailOtherWorks(
        @Query("work_id") work_id: String,
    ): Observable<BaseResponse<OtherWorkBean>>

    /**
     * All five identifiers go out as query keys on every call. Because they are non-null Strings,
     * an unknown one is sent as an empty value rather than dropped. The leading slash makes this
     * path resolve from the host root.
     */
    @GET("/v1/works/chaininfo/mylist?")
    fun getWorksChainInfo(
        @Query("work_id") work_id: String,
        @Query("item_id") item_id: String,
        @Query("item_no") item_no: String,
        @Query("target_id") target_id: String,
        @Query("record_id") record_id: String,
    ): Observable<BaseResponse<WorkListChainInfoBean>>

    /**
     * Keyed by work_id and record_id, and parsed into the same WorkListChainInfoBean as
     * getWorksChainInfo.
     */
    @GET("v1/works/chaininfo/payorder?")
    fun getWorksChainInfoPayOrder(
        @Query("work_id") work_id: String,
        @Query("record_id") record_id: String,
    ): Observable<BaseResponse<WorkListChainInfoBean>>

    /**
     * As a suspend function, this returns the decoded BaseResponse directly and throws Retrofit's
     * HttpException on a non-2xx status instead of emitting an error. The Kotlin name workId is
     * sent under the work_id key.
     */
    @GET("v1/groupBuy/baseinfo?")
    suspend fun getChatGroupBuyInfo(
        @Query("work_id") workId: String,
    ): BaseResponse<WorkItemBean>

    /**
     * from is passed through unchanged as an integer query value.
     */
    @GET("v1/works/edit/show?")
    fun getWorksEditShow(
        @Query("work_id") work_id: String,
        @Query("from") from: Int,
    ): Observable<BaseResponse<WorkDetailEditBean>>

    @GET("v1/groupBuy/detail?")
    fun getGroupBuyDetail(
        @Query("work_id") work_id: String,
    ): Observable<BaseResponse<WorksDetailBean>>

    /**
     * Paged wish list filtered by nav_id, situation and the integer work_type. The Kotlin name
     * workType maps to the work_type key, the same mapping the user work lists below use.
     */
    @GET("v1/market/wish/list?")
    fun getWishList(
        @Query("nav_id") nav_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("situation") situation: String,
        @Query("work_type") workType: Int,
    ): Observable<BaseResponse<WishListBean>>

    /**
     * The converter serializes DeleteWorkEntity as the request body, and the fixed Content-Type
     * header labels it as JSON. The data part of the reply is left untyped as Any.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/market/wish/delete?")
    fun deleteWishList(
        @Body body: DeleteWorkEntity,
    ): Observable<BaseResponse<Any>>

    /**
     * Adding uses two form fields, whereas deleteWishList sends a JSON body.
     */
    @FormUrlEncoded
    @POST("v1/market/wish/add?")
    fun addWishMarket(
        @Field("user_id") user_id: String,
        @Field("work_id") work_id: String,
    ): Observable<BaseResponse<Any>>

    /**
     * The request names no user and carries only paging keys.
     */
    @GET("v1/paycenter/transaction/list?")
    fun getMyDealDetailList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<DealDetailListBean>>

    /**
     * Looks up a payment order by out_trade_no and parses it as PayOrderWxBean.
     */
    @GET("v1/paycenter/order/wx?")
    fun getOrderMarketBuyWorksInfo(
        @Query("out_trade_no") out_trade_no: String,
    ): Observable<BaseResponse<PayOrderWxBean>>


    @GET("v1/users/personal/wallets?")
    fun getMyWallet(
    ): Observable<BaseResponse<EarnManageBean>>

    /**
     * Paged and filtered by situation. getMyAttendGroup hits the same path with a user_id and a
     * different result type.
     */
    @GET("v1/groupBuy/joinedList?")
    fun getGroupBuyJoinedList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("situation") situation: String,
    ): Observable<BaseResponse<GroupBuyListBean>>

    /**
     * Uses the same paging keys, situation filter and GroupBuyListBean result as the joined list.
     */
    @GET("v1/groupBuy/createList?")
    fun getGroupBuyCreateList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("situation") situation: String,
    ): Observable<BaseResponse<GroupBuyListBean>>

    /**
     * Retrofit percent-encodes search_text, so spaces and non-ASCII input reach the server
     * encoded.
     */
    @GET("v1/groupBuy/search?")
    fun getSearchGroupBuyList(
        @Query("search_text") search_text: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    @GET("v1/search/recommend?")
    fun getSearchRecommendList(
    ): Observable<BaseResponse<TextListBean>>

    /**
     * getSearchUserList and getSearchDynamicList send the same three query keys for users and
     * posts.
     */
    @GET("v1/works/search?")
    fun getSearchWorkList(
        @Query("search_text") search_text: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<SearchResultBean>>

    @GET("v1/users/search?")
    fun getSearchUserList(
        @Query("search_text") search_text: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<SearchUserListBean>>

    @GET("v1/paycenter/transaction/detail?")
    fun getMyTransactionDetail(
        @Query("trans_id") trans_id: String,
    ): Observable<BaseResponse<TransactionDetailBean>>

    /**
     * All four values are sent as text form fields.
     */
    @FormUrlEncoded
    @POST("v1/users/remind?")
    fun setNoticeUserSale(
        @Field("user_id") user_id: String,
        @Field("remind_type") remind_type: String,
        @Field("work_id") work_id: String,
        @Field("lead_time ") lead_time: String,
    ): Observable<BaseResponse<Any>>

    /**
     * select_type is an integer filter passed unchanged.
     */
    @GET("v1/paycenter/order/list?")
    fun getMyOrderList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("select_type") select_type: Int,
    ): Observable<BaseResponse<OrderListBean>>

    /**
     * The Kotlin name order_no is sent under the record_id query key, which is the same key
     * getWorksChainInfoPayOrder uses.
     */
    @GET("v1/paycenter/order/detail?")
    fun getMyOrderDetail(
        @Query("record_id") order_no: String,
    ): Observable<BaseResponse<OrderBean>>

    /**
     * Combines page numbers with a last_id cursor. getSquareList takes the same keys and returns
     * the same DynamicFollowBean.
     */
    @GET("v1/posts/followlist?")
    fun getFollowList(
        @Query("last_id") last_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<DynamicFollowBean>>

    @GET("v1/posts/squarelist?")
    fun getSquareList(
        @Query("last_id") last_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<DynamicFollowBean>>

    /**
     * obj_id and obj_type together pick the liked object. The reply parses as LikeNumBean.
     */
    @FormUrlEncoded
    @POST("v1/like/add?")
    fun addDynamicLike(
        @Field("obj_id") obj_id: String,
        @Field("obj_type") obj_type: String,
        @Field("user_id") user_id: String,
    ): Observable<BaseResponse<LikeNumBean>>

    /**
     * The form fields and result type mirror addDynamicLike, so the two calls differ only in their
     * path.
     */
    @FormUrlEncoded
    @POST("v1/like/del?")
    fun deleteDynamicLike(
        @Field("obj_id") obj_id: String,
        @Field("obj_type") obj_type: String,
        @Field("user_id") user_id: String,
    ): Observable<BaseResponse<LikeNumBean>>

    @FormUrlEncoded
    @POST("v1/posts/del?")
    fun deletePost(
        @Field("post_id") post_id: String,
        @Field("user_id") user_id: String,
    ): Observable<BaseResponse<Any>>

    /**
     * The leading slash resolves from the host root, unlike the relative path of deletePost.
     */
    @FormUrlEncoded
    @POST("/v1/works/del?")
    fun deleteWork(
        @Field("work_id") work_id: String,
        @Field("user_id") user_id: String,
    ): Observable<BaseResponse<Any>>

    /**
     * reply_id is always sent, so a caller must pass some String for it even when no reply is
     * involved.
     */
    @FormUrlEncoded
    @POST("/v1/posts/comment/del?")
    fun deletePostComment(
        @Field("user_id") user_id: String,
        @Field("post_id") post_id: String,
        @Field("comment_id") comment_id: String,
        @Field("reply_id") reply_id: String,
    ): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/v1/posts/comment/add?")
    fun addDynamicComment(
        @Field("user_id") user_id: String,
        @Field("post_id") post_id: String,
        @Field("text") text: String,
    ): Observable<BaseResponse<CommentIDBean>>

    /**
     * Carries seven form fields: reply_type is an integer and every other value is text. The
     * result type RepleyIDBean is spelled as declared.
     */
    @FormUrlEncoded
    @POST("/v1/posts/comment/reply?")
    fun addDynamicCommentForReply(
        @Field("user_id") user_id: String,
        @Field("post_id") post_id: String,
        @Field("text") text: String,
        @Field("comment_id") comment_id: String,
        @Field("at_user") at_user: String,
        @Field("reply_type") reply_type: Int,
        @Field("reply_id") reply_id: String,
    ): Observable<BaseResponse<RepleyIDBean>>

    /**
     * The Kotlin names page and size map to the shared page_index and page_size keys, so the wire
     * format matches the other paged lists.
     */
    @GET("/v1/posts/comment/reply/list?")
    fun getCommentReplyList(
        @Query("comment_id") comment_id: String,
        @Query("page_index") page: Int,
        @Query("page_size") size: Int,
    ): Observable<BaseResponse<CommentDetailListBean>>

    @GET("/v1/posts/comment/list?")
    fun getDynamicCommentList(
        @Query("post_id") post_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<DynamicCommentListBean>>

    /**
     * Post detail by post_id, parsed as ForwardListBean.
     */
    @GET("v1/posts/detail?")
    fun getDynamicDetail(
        @Query("post_id") post_id: String,
    ): Observable<BaseResponse<ForwardListBean>>

    /**
     * Shares DynamicListBean with the post search and work-linked post lists.
     */
    @GET("v1/posts/mylist?")
    fun getMyDynamicList(
        @Query("target_id") target_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<DynamicListBean>>

    @GET("v1/posts/search?")
    fun getSearchDynamicList(
        @Query("search_text") search_text: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<DynamicListBean>>

    /**
     * Parsed as SearchUserListBean, the same shape used by user search and getMyFollowList.
     */
    @GET("v1/users/fans/list?")
    fun getMyFanList(
        @Query("target_id") target_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<SearchUserListBean>>

    /**
     * A GET request carrying target_id in the query. The reply parses as UserTargetBean, like
     * deleteUserFollow.
     */
    @GET("v1/users/follow/add?")
    fun addUserFollow(
        @Query("target_id") target_id: String,
    ): Observable<BaseResponse<UserTargetBean>>

    @GET("v1/users/follow/delete?")
    fun deleteUserFollow(
        @Query("target_id") target_id: String,
    ): Observable<BaseResponse<UserTargetBean>>

    @GET("v1/users/follow/list?")
    fun getMyFollowList(
        @Query("target_id") target_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<SearchUserListBean>>

    @GET("/v1/posts/worklinklist?")
    fun getWorkLinkDynamic(
        @Query("work_id") work_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<DynamicListBean>>

    /**
     * These two parameterless checks take no trailing question mark. One returns WithDrawCheckBean
     * and the other returns StatusBean.
     */
    @GET("v1/paycenter/withdraw/check")
    fun getWithDraw(): Observable<BaseResponse<WithDrawCheckBean>>

    @GET("v1/paycenter/withdraw/verified/check")
    fun getWithDrawVerifyIdentyCheck(): Observable<BaseResponse<StatusBean>>

    /**
     * The Kotlin name name is sent under the real_name key. cert_no and image_cert go as plain
     * text form fields.
     */
    @FormUrlEncoded
    @POST("v1/users/realname/registry?")
    fun getUserRealNameReg(
        @Field("user_id") user_id: String,
        @Field("cert_no") cert_no: String,
        @Field("real_name") name: String,
        @Field("image_cert") image_cert: String,
    ): Observable<BaseResponse<UserRealNameBean>>

    @GET("v1/users/realname/registry/info?")
    fun getUserRealNameRegInfo(): Observable<BaseResponse<UserRealNameInfoBean>>

    /**
     * JSON POST of UploadIndentyCheckEntity, resolved from the host root, with SuccessBean as the
     * reply.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/paycenter/withdraw/verified?")
    fun getUploadIndentyVerify(
        @Body uploadIndentyCheckEntity: UploadIndentyCheckEntity,
    ): Observable<BaseResponse<SuccessBean>>

    /**
     * sub_status is sent as an integer form field, unchanged.
     */
    @FormUrlEncoded
    @POST("v1/ip/follow?")
    fun ipFollow(
        @Field("user_id") userID: String,
        @Field("ip_id") ip_id: String,
        @Field("sub_status") sub_status: Int,
    ): Observable<BaseResponse<Any>>

    /**
     * All five values are text form fields, and the reply parses as DrawAccountBean.
     */
    @FormUrlEncoded
    @POST("/v1/paycenter/withdraw/bind?")
    fun bindDrawChannel(
        @Field("user_id") userID: String,
        @Field("channel") channel: String,
        @Field("account_number") account_number: String,
        @Field("account_name") account_name: String,
        @Field("icon") icon: String,
    ): Observable<BaseResponse<DrawAccountBean>>

    @FormUrlEncoded
    @POST("/v1/paycenter/withdraw/unbind?")
    fun unBindDrawChannel(
        @Field("user_id") userID: String,
        @Field("channel") channel: String,
        @Field("account_id") account_id: String,
    ): Observable<BaseResponse<SimpleSuccessBean>>

    /**
     * amount is an Int sent as decimal text, so 500 becomes amount=500. No unit is fixed here, and
     * drawMoneyApply takes the same channel and amount pair.
     */
    @GET("/v1/paycenter/withdraw/amount/check?")
    fun checkDrawMoney(
        @Query("channel") channel: String,
        @Query("amount") amount: Int,
    ): Observable<BaseResponse<SimpleSuccessBean>>

    @FormUrlEncoded
    @POST("/v1/paycenter/withdraw/apply?")
    fun drawMoneyApply(
        @Field("user_id") userID: String,
        @Field("channel") channel: String,
        @Field("amount") amount: Int,
    ): Observable<BaseResponse<DrawMoneyApplyBean>>

    /**
     * A suspend JSON POST of GroupIdsEntity. Like the other suspend methods without a Response
     * wrapper, it returns the decoded body and throws on a non-2xx status.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/im/group/info?")
    suspend fun getMultiGroupInfo(
        @Body body: GroupIdsEntity,
    ): BaseResponse<GroupInfoResponse>

    @GET("v1/config/android?")
    fun getConfigInfoAndroid(
        @Query("open_screen_version") open_screen_version: String,
    ): Observable<BaseResponse<AppConfigInfoBean>>

    @GET("v1/config/agrees?")
    fun getConfigAgrees(): Observable<BaseResponse<ConfigAgreeBean>>

    @GET("/v1/paycenter/withdraw/channel?")
    fun getDrawMoneyChannel(): Observable<BaseResponse<DrawChannelListBean>>

    /**
     * obj_type is an Int here, while getShareChannel passes it as text. Both produce the same
     * query text.
     */
    @GET("/v1/report/reason/list?")
    fun getReportReasonsList(
        @Query("obj_type") obj_type: Int,
    ): Observable<BaseResponse<ReportReasonListBean>>

    @GET("/v1/report/feedback/problem/list?")
    fun getFeedBackList(): Observable<BaseResponse<FeedBackListBean>>

    /**
     * JSON POST of ReportEntity. addReportFeedBack and addAppealComplain follow the same pattern
     * with their own entity and path, and each returns BaseResponse<Any>.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/report/add?")
    fun addReportReasonsList(
        @Body reportEntity: ReportEntity,
    ): Observable<BaseResponse<Any>>

    @Headers("Content-Type: application/json")
    @POST("/v1/report/feedback?")
    fun addReportFeedBack(
        @Body reportEntity: ReportFeedBackEntity,
    ): Observable<BaseResponse<Any>>

    @Headers("Content-Type: application/json")
    @POST("/v1/appeal/add?")
    fun addAppealComplain(
        @Body appealComplainEntity: AppealComplainEntity,
    ): Observable<BaseResponse<Any>>

    @GET("/v1/works/original/download?")
    fun getOriDownload(
        @Query("work_id") work_id: String,
    ): Observable<BaseResponse<OriPicDownload>>

    @GET("/v1/share/channel?")
    fun getShareChannel(
        @Query("obj_id") obj_id: String,
        @Query("obj_type") obj_type: String,
    ): Observable<BaseResponse<ShareListInfoBean>>

    @GET("v1/discovery/index?")
    fun getDiscoveryIndex(): Observable<BaseResponse<DiscoveryBean>>

    @GET("v1/ip/detail?")
    fun getIPDetail(
        @Query("ip_id") ip_id: String,
    ): Observable<BaseResponse<IPInfoBean>>

    /**
     * Created works of target_id, with paging, situation and work_type filters. getPurchasedInfo
     * sends the same five keys but parses MinePurchaseBean, and getMineLikeWorksInfo omits
     * target_id.
     */
    @GET("v1/users/create/works?")
    fun getMineCreateWorksInfo(
        @Query("target_id") target_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("situation") situation: String,
        @Query("work_type") workType: Int,
    ): Observable<BaseResponse<WorksListBean>>

    @GET("v1/users/trade/purchased/works?")
    fun getPurchasedInfo(
        @Query("target_id") target_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("situation") situation: String,
        @Query("work_type") workType: Int,
    ): Observable<BaseResponse<MinePurchaseBean>>

    @GET("v1/users/like/works?")
    fun getMineLikeWorksInfo(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
        @Query("situation") situation: String,
        @Query("work_type") workType: Int,
    ): Observable<BaseResponse<WorksListBean>>

    /**
     * Filtered by a_type, sent as text, and paged.
     */
    @GET("v1/ip/articlelist?")
    fun getIPDetailArticleList(
        @Query("ip_id") ip_id: String,
        @Query("a_type") a_type: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<IPArticleListBean>>

    @GET("v1/works/ip/list?")
    fun getIPDetailWorksList(
        @Query("ip_id") ip_id: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    /**
     * JSON POST of BuyInfoSuccessEntity that returns BuySuccessShowBean.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/market/buy/info?")
    fun getBuySuccessDetail(
        @Body body: BuyInfoSuccessEntity,
    ): Observable<BaseResponse<BuySuccessShowBean>>

    /**
     * The only method here returning BaseListResponse instead of BaseResponse, so its reply is
     * parsed with the list wrapper holding AddressBean items.
     */
    @GET("v1/users/address/list?")
    fun getAddressList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseListResponse<AddressBean>>

    /**
     * Sends three text fields. updateAddress sends the same fields plus address_id.
     */
    @FormUrlEncoded
    @POST("/v1/users/address/add?")
    fun insertAddress(
        @Field("user_id") userID: String,
        @Field("consignee_name") consignee_name: String,
        @Field("consignee_phone") consignee_phone: String,
        @Field("address_detail") address_detail: String,
    ): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/v1/users/address/update?")
    fun updateAddress(
        @Field("user_id") userID: String,
        @Field("address_id") address_id: String,
        @Field("consignee_name") consignee_name: String,
        @Field("consignee_phone") consignee_phone: String,
        @Field("address_detail") address_detail: String,
    ): Observable<BaseResponse<Any>>

    /**
     * JSON POST of BuyWxPrePayEntity that returns WxPrePayBean.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/paycenter/prepay/wx?")
    fun getPrePayWx(
        @Body body: BuyWxPrePayEntity,
    ): Observable<BaseResponse<WxPrePayBean>>

    @GET("/v1/market/pay/channels?")
    fun getMarketPayChannels(): Observable<BaseResponse<PayChannelListBean>>

    @GET("v1/cartoon/detail?")
    fun getComicDetail(
        @Query("work_id") work_id: String,
    ): Observable<BaseResponse<WorksDetailBean>>

    /**
     * Sends the same request as getFollowIPList.
     */
    @GET("v1/cartoon/browse/history?")
    fun getComicHistory(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    /**
     * A suspend call that returns the decoded ComicChapterBean wrapper or throws HttpException on
     * a non-2xx status.
     */
    @GET("v1/cartoon/chapter/list?")
    suspend fun getComicChapterList(
        @Query("work_id") work_id: String,
    ): BaseResponse<ComicChapterBean>

    /**
     * offset is an Int passed unchanged next to the chapter_id text.
     */
    @GET("v1/cartoon/chapter/detail?")
    fun getReadComicDetail(
        @Query("work_id") work_id: String,
        @Query("chapter_id") chapter_id: String,
        @Query("offset") offset: Int,
    ): Observable<BaseResponse<ReadComicBean>>

    /**
     * chapter_order goes as an integer form field alongside the chapter_id text.
     */
    @FormUrlEncoded
    @POST("v1/cartoon/reading/progress/commit?")
    fun comicProgressCommit(
        @Field("user_id") userID: String,
        @Field("work_id") work_id: String,
        @Field("chapter_id") chapter_id: String,
        @Field("chapter_order") chapter_order: Int,
    ): Observable<BaseResponse<Any>>

    /**
     * Paged cartoon/post/quote list filtered by an integer quote_type.
     */
    @GET("v1/cartoon/post/quote?")
    fun getQuoteComicList(
        @Query("quote_type") quote_type: Int,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<WorksListBean>>

    /**
     * A suspend form POST in which target_type is an Int, payload and payload_type are text, and
     * c_msg_id is a Long written as decimal text. It returns the decoded SendMessageResponse
     * wrapper or throws on a non-2xx status.
     */
    @FormUrlEncoded
    @POST("/v1/im/sendmsg?")
    suspend fun sendMessage(
        @Field("user_id") userID: String,
        @Field("target_id") targetId: String,
        @Field("target_type") targetType: Int,
        @Field("payload") payload: String,
        @Field("payload_type") payloadType: String,
        @Field("c_msg_id") c_msg_id: Long,
    ): BaseResponse<SendMessageResponse>

    /**
     * Pages only by a last_id cursor and page_size, with no page_index.
     */
    @GET("v1/im/getchatmsgs?")
    fun getChatMsgs(
        @Query("last_id") last_id: String,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<MessageLastIdBean>>

    @FormUrlEncoded
    @POST("/v1/im/mark?")
    fun markMessageLastID(
        @Field("user_id") userID: String,
        @Field("last_id") lastId: String,
    ): Observable<BaseResponse<Any>>

    /**
     * A suspend JSON POST of UserIdsEntity that fetches several users in one request.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/users/multi/info?")
    suspend fun getMultiUsers(
        @Body body: UserIdsEntity,
    ): BaseResponse<UserListMsgListBean>

    /**
     * All six values, age and gender included, are sent as text, and every field goes out on each
     * call.
     */
    @FormUrlEncoded
    @POST("v1/users/change/info?")
    fun changeUserInfo(
        @Field("user_id") user_id: String,
        @Field("nickname") nickname: String,
        @Field("head_photo") head_photo: String,
        @Field("intro") intro: String,
        @Field("age") age: String,
        @Field("gender") gender: String,
    ): Observable<BaseResponse<UserIdBean>>

    @GET("/v1/users/change/process?")
    fun getUserChangeProcess(
    ): Observable<BaseResponse<UserChangeProcessListBean>>

    /**
     * Form POST to im/join with work_id and right_en_name. The reply parses as RightExerciseBean.
     */
    @FormUrlEncoded
    @POST("v1/im/join?")
    fun postRightExercise(
        @Field("user_id") userID: String,
        @Field("work_id") work_id: String,
        @Field("right_en_name") right_en_name: String,
    ): Observable<BaseResponse<RightExerciseBean>>

    @GET("v1/users/rights/list?")
    fun getUserRightList(
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int,
    ): Observable<BaseResponse<UserWorkRightListBean>>

    /**
     * JSON POST of PublishFileOSSEntity, resolved from the host root, that returns StsListBean.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/oss/getFileSts?")
    fun getFileStsData(
        @Body body: PublishFileOSSEntity,
    ): Observable<BaseResponse<StsListBean>>

    /**
     * A GET request that carries an integer on_off value.
     */
    @GET("v1/users/setting/recommend?")
    fun getPersonalRecommendSet(
        @Query("on_off") on_off: Int,
    ): Observable<BaseResponse<SetPushBean>>

    /**
     * JSON POST of ModifyWorkEditInfoEntity that replies with WorkIdBean.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/works/edit/submit?")
    fun editWorkInfo(
        @Body modifyWorkEditInfoEntity: ModifyWorkEditInfoEntity,
    ): Observable<BaseResponse<WorkIdBean>>

    /**
     * addPostEditSubmit sends the edited PostAuthorSayEditInfoEntity back as JSON and replies with
     * PostIdBean.
     */
    @GET("/v1/posts/edit/show?")
    fun getPostEdit(
        @Query("post_id") post_id: String,
    ): Observable<BaseResponse<PostAuthorSayBean>>

    @Headers("Content-Type: application/json")
    @POST("/v1/posts/edit/submit?")
    fun addPostEditSubmit(
        @Body postAuthorSayEditInfoEntity: PostAuthorSayEditInfoEntity,
    ): Observable<BaseResponse<PostIdBean>>

    /**
     * JSON POST of PushBindEntity. The data part of the reply parses as a plain String.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/im/bind?")
    fun setIMBind(@Body pushBindEntity: PushBindEntity): Observable<BaseResponse<String>>

    // 根据作品id获取用户的AI生图记录列表
    @GET("v1/works/ai/detail?")
    fun getUserAICreateInfo(
        @Query("work_id") work_id: String,
    ): Observable<BaseResponse<UserAICreateBean>>

    /**
     * The caller supplies the whole relative path. Because encoded is true, it is inserted without
     * percent-encoding, so slashes and existing escapes stay as written. Retrofit rejects a null
     * path with IllegalArgumentException despite the nullable type. Fields and headers are added
     * per call. The raw Response<ResponseBody> return means a non-2xx status does not throw, so
     * callers check isSuccessful and must consume or close the body.
     */
    @FormUrlEncoded
    @POST("{path}")
    suspend fun webPostRequest(
        @Path(value = "path", encoded = true) path: String?,
        @FieldMap fieldMap: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Response<ResponseBody>

    /**
     * The GET counterpart follows the same path rule and returns the same raw Response. queryMap
     * entries are appended as percent-encoded query parameters, and headerMap entries are added as
     * request headers.
     */
    @GET("{path}")
    suspend fun webGetRequest(
        @Path(value = "path", encoded = true) path: String?,
        @QueryMap queryMap: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Response<ResponseBody>

}
