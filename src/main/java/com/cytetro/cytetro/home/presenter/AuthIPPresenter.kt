/*
 * Loads the authorised IP list page by page for its view. The first-page and load-more requests
 * make the same DynamicDetailModel query and differ only in which view callback receives the body.
 * Both show loading before subscribing, pass failures to doOnError and register the subscription
 * with addSubscription.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.AuthIPContract
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.library.mvp.BasePresenter

/**
 * 授权 IP 列表 presenter
 */
class AuthIPPresenter : BasePresenter<AuthIPContract.View>(), AuthIPContract.Presenter {

    private val mDynamicDetailModel by lazy {
        DynamicDetailModel()
    }



    /**
     * 获取用户版权列表
     */
    override fun getAuthIPList(page_index:Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mDynamicDetailModel.getAuthList(page_index, page_size)
                .subscribe({
                    model ->
                    mRootView?.run {
                        dismissProgressDialog()
                        // The response code is not checked here, so the body of any emitted
                        // response is passed to the view.
                        getAuthIPListSuccess(model.body)
                    }
                }){
                    doOnError(it)
                }

        addSubscription(disposable)
    }


    /**
     * 加载更多
     */
    override fun loadMoreAuthIPList(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mDynamicDetailModel.getAuthList(page_index, page_size)
                .subscribe({
                    model ->
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreAuthIPListSuccess(model.body)
                    }
                }){
                    doOnError(it)
                }

        addSubscription(disposable)
    }
}
