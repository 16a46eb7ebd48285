/*
 * Pairs a presenter that requests a first page or further pages, each by last_id, page_index and
 * page_size, with a view that has separate DynamicFollowBean callbacks for first and later pages.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.DynamicFollowBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface SquareListContract {

    interface Presenter : IPresenter<View> {
        fun requestData(last_id: String, page_index: Int, page_size: Int)
        fun loadMoreData(last_id: String, page_index: Int, page_size: Int)
    }

    interface View : IBaseView {
        fun setFirstData(dynamicFollowBean: DynamicFollowBean)
        fun setMoreData(dynamicFollowBean: DynamicFollowBean)
    }
}
