/*
 * Fetches the search recommendation list: getSearchRecommendList shows loading, subscribes to
 * DynamicDetailModel's stream, then dismisses the progress dialog and passes the body to the view,
 * or sends failures to doOnError.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.SearchContract
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.library.mvp.BasePresenter

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    private val model: DynamicDetailModel by lazy {
        DynamicDetailModel()
    }

    /**
     * 描述：搜索推荐列表
     */
    override fun getSearchRecommendList() {
        checkViewAttached()
        mRootView?.showLoading()
        model.getSearchRecommendList()
                .subscribe({ listBean ->
                    mRootView?.apply {
                        dismissProgressDialog()
                        getSearchRecommendListSuccess(listBean.body)
                    }
                }, { t: Throwable ->
                    doOnError(t)
                })
                .run { addSubscription(this) }
    }
}
