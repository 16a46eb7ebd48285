/*
 * Pairs a view and a presenter for a sale calendar. Requests are keyed by subnav_id, then narrowed
 * by hour and paged by index and size. A separate call sets a sale notice from remind_type,
 * work_id and lead_time.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.SaleCalendarBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface HomeSaleCalendarContract {

    interface View : IBaseView {
        /**
         * Every view method has an empty default body, so an implementer overrides only the
         * callbacks it needs.
         */
        fun setFirstData(saleCalendarBean: SaleCalendarBean) {}
        fun requestTodatMoreData(worksListBean: WorksListBean) {}
        fun loadMoreDateListDataSuccess(worksListBean: WorksListBean) {}
        fun getDateListDataSuccess(worksListBean: WorksListBean) {}
        fun setUserSaleNoticeSuccess() {}


    }

    interface Presenter : IPresenter<View> {

        fun requestData(subnav_id: String)
        fun requestMoreData(subnav_id: String, hour: String)
        fun loadMoreDateList(subnav_id: String, hour: String, page_index: Int, page_size: Int)
        fun getDateList(subnav_id: String, hour: String, page_index: Int, page_size: Int)
        /**
         * Takes all three values as strings, unlike the paged requests, which use Int for paging.
         */
        fun setUserSaleNotice(
            remind_type: String, work_id: String,lead_time: String
        )
    }
}
