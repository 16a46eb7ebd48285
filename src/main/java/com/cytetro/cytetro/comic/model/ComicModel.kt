/*
 * Requests one page of comic reading history from the shared Retrofit service and passes the
 * stream through SchedulerUtils.ioToMain before returning it.
 */
package com.cytetro.cytetro.comic.model

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class ComicModel {
    fun getComicHistory(pageIndex: Int, pageSize: Int): Observable<BaseResponse<WorksListBean>> {
        return RetrofitManager.service.getComicHistory(pageIndex, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }
}
