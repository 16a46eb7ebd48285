package com.cytetro.cytetro.net.api

import com.cytetro.cytetro.home.bean.CheckWorkBatchBean
import com.cytetro.cytetro.home.bean.PubGroupBuyConfigBean
import com.cytetro.cytetro.home.bean.StatusReasonBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.publish.bean.IPListBean
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.IntListBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.LabelTagListBean
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.bean.PublishWorkOSSEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.TradeConfigListBean
import com.cytetro.cytetro.publish.bean.WorkCheckBatchEntity
import com.cytetro.cytetro.publish.bean.WorkCheckEntity
import com.cytetro.cytetro.publish.bean.WorkConfigBean
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.bean.WorkRightAllListBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 作品上传接口
 */
interface PublishService {

    /**
     * 常规参数配置
     */
    @GET("v1/works/config?")
    fun getWorkConfig(): Observable<BaseResponse<WorkConfigBean>>

    /**
     * 交易内容参数配置
     */
    @GET("v1/market/trade/config?")
    fun getTragePriceConfig(): Observable<BaseResponse<TradeConfigListBean>>

    /**
     * 销售权利
     */
    @GET("v1/rights/config?")
    fun getRightList(
        @Query("work_type") work_type: String): Observable<BaseResponse<WorkRightAllListBean>>

    /**
     * 获取推荐标签
     */
    @GET("v1/label/recommend?")
    fun recommendLabelList(): Observable<BaseResponse<LabelTagListBean>>

    /**
     * 搜索标签
     */
    @GET("v1/label/search?")
    fun searchLabelList(
        @Query("words") words: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int): Observable<BaseResponse<LabelTagListBean>>

    /**
     * 添加标签
     */
    @FormUrlEncoded
    @POST("v1/label/add?")
    fun createLabel(
        //自定义标签名称
        @Field("label_name") label_name: String,
        @Field("user_id") user_id: String): Observable<BaseResponse<LabelTagBean>>

    /**
     * 搜索IP
     */
    @GET("v1/ip/search?")
    fun searchIPList(
        @Query("words") words: String,
        @Query("page_index") page_index: Int,
        @Query("page_size") page_size: Int): Observable<BaseResponse<IPListBean>>

    /**
     * 推荐IP
     */
    @GET("v1/ip/recommend?")
    fun recommendIPList(
        @Query("search") search: String): Observable<BaseResponse<IPListBean>>

    /**
     * 添加IP标签
     */
    @FormUrlEncoded
    @POST("v1/ip/add?")
    fun createIP(
        @Field("ip_name") ip_name: String,
        @Field("user_id") user_id: String): Observable<BaseResponse<IPTagBean>>

    /**
     * 获取推荐日期
     */
    @GET("v1/works/time/list?")
    fun getSaleTimeList(
        @Query("date") date: String,
    ): Observable<BaseResponse<IntListBean>>

    /**
     * 获取oss临时token
     */
    @POST("v1/oss/getSts?")
    @Headers("Content-Type: application/json")
    fun getStsData(@Body body: PublishWorkOSSEntity):
            Observable<BaseResponse<StsListBean>>

    /**
     * 发布作品
     */
    @POST("v1/works/pub?")
    @Headers("Content-Type: application/json")
    fun publishWorks(
        @Body body: PublishWorksResultEntity,
    ): Observable<BaseResponse<WorkIdBean>>

    /**
     * 发布预告（返回预告id）
     */
    @POST("v1/posts/pub?")
    @Headers("Content-Type: application/json")
    fun publishPosts(
        @Body body: PublishPostResultEntity,
    ): Observable<BaseResponse<PostIdBean>>

    /**
     * 预检原创作品
     */
    @POST("v1/works/check?")
    @Headers("Content-Type: application/json")
    fun checkWork(
        @Body body: WorkCheckEntity,
    ): Observable<BaseResponse<StatusReasonBean>>

    /**
     * 预检重复作品
     */
    @POST("v1/works/checkBatch?")
    @Headers("Content-Type: application/json")
    fun checkWorkBatch(
        @Body body: WorkCheckBatchEntity,
    ): Observable<BaseResponse<CheckWorkBatchBean>>

    /**
     * 上传/修改团购作品
     */
    @POST("v1/groupBuy/pubOrEdit?")
    @Headers("Content-Type: application/json")
    fun groupBuyPubOrEdit(
        @Body body: PublishGroupResultEntity,
    ): Observable<BaseResponse<WorkIdBean>>

    /**
     * 编辑团购作品
     */
    @GET("v1/groupBuy/show?")
    fun groupBuyShow(
        @Query("work_id") work_id: String): Observable<BaseResponse<PubGroupBuyConfigBean>>

}
