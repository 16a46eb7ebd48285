/*
 * Fetches paged group-buy work lists, either filtered by search text or for the home feed. Both
 * calls pass the paging values straight to the service and use the ioToMain transformer.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import io.reactivex.Observable

class GroupBuyListModel {

    /**
     * search_text, page_index and page_size are forwarded unchanged and in that order.
     */
    fun getSearchGroupBuyList(search_text: String, page_index: Int, page_size: Int): Observable<BaseResponse<WorksListBean>> {
        return RetrofitManager.getService()
            .getSearchGroupBuyList(search_text, page_index, page_size)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This is the same paging as the search call, but without a search term.
     */
    fun getHomeGroupBuyList(page_index: Int, page_size: Int): Observable<BaseResponse<WorksListBean>> {
        return RetrofitManager.getService()
            .getHomeGroupBuyList(page_index, page_size)
            .compose(SchedulerUtils.ioToMain())
    }
}
