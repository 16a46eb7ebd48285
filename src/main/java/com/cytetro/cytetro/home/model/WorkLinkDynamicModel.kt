/*
 * Requests one page of dynamics linked to a work id, composed with ioToMain.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class WorkLinkDynamicModel {

    fun getWorkLinkDynamic(
        workId: String,
        pageIndex: Int,
        pageSize: Int,
    ): Observable<BaseResponse<DynamicListBean>> {
        // pageIndex and pageSize are passed as Ints without conversion.
        return RetrofitManager.getService()
            .getWorkLinkDynamic(workId, pageIndex, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }
}
