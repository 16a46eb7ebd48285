/*
 * Fetches one page of quoted works from `getQuoteComicList` on `RetrofitManager.service`, after
 * applying `ioToMain`. Nothing here subscribes to the returned Observable.
 */
package com.cytetro.cytetro.publish.model

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

/**
 *@Description 报价作品model
 */
class QuoteComicModel {
    fun getQuoteComic(
        type: Int,
        index: Int,
        pageSize: Int
    ): Observable<BaseResponse<WorksListBean>> {
        // `type`, `index` and `pageSize` are forwarded unchanged, so paging rules are up to the
        // service.
        return RetrofitManager.service
            .getQuoteComicList(type, index, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }
}
