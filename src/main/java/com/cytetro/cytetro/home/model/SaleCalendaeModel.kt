/*
 * Loads sale-calendar data for a sub-navigation id. requestRootData fetches the calendar itself,
 * and requestMoreData pages through further works for a single hour.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.home.bean.SaleCalendarBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class SaleCalendaeModel {

    fun requestRootData(subnav_id: String): Observable<BaseResponse<SaleCalendarBean>> {
        return RetrofitManager.getService()
            .getCalendarRootData(subnav_id)
            .compose(SchedulerUtils.ioToMain())
    }

    fun requestMoreData(
        subnav_id: String,
        hour: String,
        page_index: Int,
        page_size: Int
    ): Observable<BaseResponse<WorksListBean>> {
        // Paging values are sent as strings, for example page_index 2 and page_size 10 become "2"
        // and "10".
        return RetrofitManager.getService()
            .getCalendarMoreData(
                subnav_id, hour,
                page_index.toString(), page_size.toString()
            )
            .compose(SchedulerUtils.ioToMain())
    }
}
