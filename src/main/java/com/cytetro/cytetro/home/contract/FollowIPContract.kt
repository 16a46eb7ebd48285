/*
 * Pairs a view that receives a WorksListBean with a presenter, bound to that view, that requests
 * data by page index.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface FollowIPContract {

    interface View : IBaseView {
        fun getFollowIPSuccess(worksListBean: WorksListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getFollowIP(pageIndex: Int)
    }
}
