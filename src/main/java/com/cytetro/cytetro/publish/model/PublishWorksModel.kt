/*
 * Stateless gateway for the publish flow. Each method forwards its arguments, sometimes with the
 * stored user id added, to a Retrofit service call and applies the shared
 * `SchedulerUtils.ioToMain()` transformer. Nothing in this class subscribes, so a request happens
 * only when the caller subscribes to the returned Observable. Most calls go through
 * `publishService`; `getStsFile` uses `RetrofitManager.service` instead.
 */
package com.cytetro.cytetro.publish.model

import com.cytetro.cytetro.home.bean.CheckWorkBatchBean
import com.cytetro.cytetro.home.bean.PubGroupBuyConfigBean
import com.cytetro.cytetro.home.bean.StatusReasonBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.publish.bean.IPListBean
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.IntListBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.LabelTagListBean
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishFileOSSEntity
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.PublishIdentityFilesEntity
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.bean.PublishWorkOSSEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.TradeConfigListBean
import com.cytetro.cytetro.publish.bean.WorkCheckBatchEntity
import com.cytetro.cytetro.publish.bean.WorkCheckEntity
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.bean.WorkRightAllListBean
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import com.cytetro.cytetro.util.MMKVUtil
import io.reactivex.Observable

class PublishWorksModel {

    /**
     * Wraps the file list and the current user id in a `PublishWorkOSSEntity` and posts it to
     * `getStsData`. An empty list is forwarded unchanged, with no check here.
     */
    fun getSts(files: List<PublishFileEntity>): Observable<BaseResponse<StsListBean>> {
        // The user id is read at call time, so it reflects whichever user `MMKVUtil` holds when
        // this method runs, not when the Observable is subscribed.
        var params = PublishWorkOSSEntity(files = files, user_id = MMKVUtil.getUserId())
        return RetrofitManager.publishService
            .getStsData(params)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The caller builds the full `PublishWorksResultEntity`. It is sent as given and the response
     * yields a `WorkIdBean`.
     */
    fun publishWorks(publishWorksResultEntity: PublishWorksResultEntity): Observable<BaseResponse<WorkIdBean>> {
        return RetrofitManager.publishService
            .publishWorks(publishWorksResultEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The time string is forwarded as-is to `getSaleTimeList`. Its format is whatever the service
     * expects, since nothing is parsed here.
     */
    fun getTimeList(time: String): Observable<BaseResponse<IntListBean>> {
        return RetrofitManager.publishService
            .getSaleTimeList(time)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * `work_type` is passed straight through, so the returned rights list depends only on that
     * value.
     */
    fun getRightList(work_type:String):Observable<BaseResponse<WorkRightAllListBean>>{
        return RetrofitManager.publishService
            .getRightList(work_type)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes no arguments; it fetches the trade price configuration from `getTragePriceConfig`.
     */
    fun getTradeConfig(): Observable<BaseResponse<TradeConfigListBean>> {
        return RetrofitManager.publishService
            .getTragePriceConfig()
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The search words and paging values go to the service unchanged. Nothing here rejects zero or
     * negative page numbers or sizes.
     */
    fun searchIPList(
        words: String,
        page_index: Int,
        page_size: Int
    ): Observable<BaseResponse<IPListBean>> {
        return RetrofitManager.publishService
            .searchIPList(words, page_index, page_size)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same paging contract as `searchIPList`, but it searches labels and returns a
     * `LabelTagListBean`.
     */
    fun searchLabelList(
        words: String,
        page_index: Int,
        page_size: Int
    ): Observable<BaseResponse<LabelTagListBean>> {
        return RetrofitManager.publishService
            .searchLabelList(words, page_index, page_size)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * `search` is forwarded as the only input to the IP recommendations.
     */
    fun recommendIPList(search:String): Observable<BaseResponse<IPListBean>> {
        return RetrofitManager.publishService
            .recommendIPList(search)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Label recommendations take no input, unlike `recommendIPList`.
     */
    fun recommendLabelList(): Observable<BaseResponse<LabelTagListBean>> {
        return RetrofitManager.publishService
            .recommendLabelList()
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Reads the user id through `decodeString("user_id")` rather than `getUserId()`, which
     * `getSts` uses. The two reads must keep pointing at the same stored value.
     */
    fun createIP(ip: String): Observable<BaseResponse<IPTagBean>> {
        return RetrofitManager.publishService
            .createIP(ip, MMKVUtil.decodeString("user_id"))
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Mirrors `createIP` for labels, using the same `"user_id"` key lookup.
     */
    fun createLabel(label: String): Observable<BaseResponse<LabelTagBean>> {
        return RetrofitManager.publishService
            .createLabel(label, MMKVUtil.decodeString("user_id"))
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends the caller-built post entity unchanged and returns a `PostIdBean`.
     */
    fun publishPosts(publishPostResultEntity: PublishPostResultEntity): Observable<BaseResponse<PostIdBean>> {
        return RetrofitManager.publishService
            .publishPosts(publishPostResultEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    //身份审核-获取Sts文件
    fun getStsFile(files: List<PublishIdentityFilesEntity>): Observable<BaseResponse<StsListBean>>{
        // Same shape as `getSts`, but it wraps identity files in a `PublishFileOSSEntity` and
        // calls `getFileStsData` on `RetrofitManager.service`.
        var params = PublishFileOSSEntity(files = files, user_id = MMKVUtil.getUserId())
        return RetrofitManager.service
            .getFileStsData(params)
            .compose(SchedulerUtils.ioToMain())
    }


    //图片鉴权
    fun checkWork(workCheckEntity: WorkCheckEntity): Observable<BaseResponse<StatusReasonBean>> {
        // Checks a single work described by `WorkCheckEntity` and yields a `StatusReasonBean`.
        return RetrofitManager.publishService
            .checkWork(workCheckEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    //图片鉴权
    fun checkWorkBatch(workCheckBatchEntity: WorkCheckBatchEntity): Observable<BaseResponse<CheckWorkBatchBean>> {
        // Batch counterpart of `checkWork`: one request for the whole `WorkCheckBatchEntity`,
        // returning a `CheckWorkBatchBean`.
        return RetrofitManager.publishService
            .checkWorkBatch(workCheckBatchEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    //获取拼团信息
    fun groupBuyShow(work_id: String): Observable<BaseResponse<PubGroupBuyConfigBean>> {
        // Looks up the group-buy configuration for one `work_id`.
        return RetrofitManager.publishService
            .groupBuyShow(work_id)
            .compose(SchedulerUtils.ioToMain())
    }

    //拼团信息提交
    fun groupBuyPubOrEdit(body: PublishGroupResultEntity): Observable<BaseResponse<WorkIdBean>> {
        // Publishing and editing share this one call. What the body holds decides which one
        // happens, and the response yields a `WorkIdBean`.
        return RetrofitManager.publishService
            .groupBuyPubOrEdit(body)
            .compose(SchedulerUtils.ioToMain())
    }

}
