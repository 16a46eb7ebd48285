/*
 * Pairs a view with a presenter bound to it through IPresenter. The presenter has four requests
 * that share one signature, and the view has four setters that each take a DynamicFollowBean.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.DynamicFollowBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface FollowListContract {

    interface View : IBaseView {
        fun setFirstData(dynamicFollowBean: DynamicFollowBean)

        fun setMoreData(dynamicFollowBean: DynamicFollowBean)

        fun setSquareData(dynamicFollowBean: DynamicFollowBean)

        fun setMoreSquareData(dynamicFollowBean: DynamicFollowBean)
    }

    interface Presenter : IPresenter<View> {

        /**
         * All four requests take the same last_id, page_index and page_size, so which data is
         * loaded depends only on which method is called.
         */
        fun requestData(last_id: String, page_index: Int, page_size: Int)

        fun requestSquareData(last_id: String, page_index: Int, page_size: Int)

        fun loadMoreData(last_id: String, page_index: Int, page_size: Int)

        fun loadMoreSquareData(last_id: String, page_index: Int, page_size: Int)

    }

}
