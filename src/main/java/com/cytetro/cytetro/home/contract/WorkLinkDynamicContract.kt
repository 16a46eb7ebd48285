/*
 * Pairs a paged request for the dynamics linked to one work with its single result callback. That
 * callback has no default body, so every View must implement it.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class WorkLinkDynamicContract {
    interface View : IBaseView {
        fun getWorkLinkDynamicSuccess(bean: DynamicListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getWorkLinkDynamic(workId: String,pageIndex: Int, pageSize: Int)
    }
}
