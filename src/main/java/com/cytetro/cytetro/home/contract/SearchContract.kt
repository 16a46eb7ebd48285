/*
 * Pairs a presenter that asks for search recommendations with a view that receives them, on
 * success, as a TextListBean.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.TextListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class SearchContract {

    interface View : IBaseView {
        fun getSearchRecommendListSuccess(textListBea: TextListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getSearchRecommendList()
    }

}
