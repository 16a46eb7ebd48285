/*
 * Requests one page of on-sale works for a sub-navigation id and sort order, composed with
 * ioToMain.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class OnSaleModel {

    fun requestOnSaleData(subnav_id: String, order: String, page_index: Int, page_size: Int): Observable<BaseResponse<WorksListBean>> {
        // Paging values are converted to strings, so page_index 1 is sent as "1".
        return RetrofitManager.getService()
            .getHomeOnSaleData(subnav_id, order, page_index.toString(), page_size.toString())
            .compose(SchedulerUtils.ioToMain())
    }
}
