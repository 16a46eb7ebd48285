/*
 * Loads two paged lists through a lazily created DynamicDetailModel and pushes each result's body
 * into the attached view. Each list has a first-load method and a load-more method that call the
 * same model query with the caller's last_id, page_index and page_size, differing only in which
 * view setter receives the body. Every request dismisses the progress dialog on success, routes
 * failures to the base doOnError, and hands its disposable to addSubscription.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.FollowListContract
import com.cytetro.cytetro.home.model.DynamicDetailModel

class FollowListPresenter : BaseDynamicPresenter<FollowListContract.View>(), FollowListContract.Presenter {

    /**
     * Built on first use, so no model exists until the first request is made.
     */
    private val mFollowListModel by lazy { DynamicDetailModel() }

    override fun requestSquareData(last_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        val disposable = mFollowListModel.getSquareList(last_id, page_index, page_size)
            .subscribe({ model ->
                mRootView?.apply {
                    dismissProgressDialog()
                    setSquareData(model.body)
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    override fun requestData(last_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        val disposable = mFollowListModel.getFollowList(last_id, page_index, page_size)
            .subscribe({ model ->
                mRootView?.apply {
                    dismissProgressDialog()
                    setFirstData(model.body)
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    override fun loadMoreData(last_id: String, page_index: Int, page_size: Int) {
        // Unlike requestData, no checkViewAttached call is made here; if the view is gone,
        // mRootView?.apply simply skips the success handling.
        val disposable = mFollowListModel.getFollowList(last_id, page_index, page_size)
            .subscribe({ model ->
                mRootView?.apply {
                    dismissProgressDialog()
                    setMoreData(model.body)
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    override fun loadMoreSquareData(last_id: String, page_index: Int, page_size: Int) {
        val disposable = mFollowListModel.getSquareList(last_id, page_index, page_size)
            .subscribe({ model ->
                mRootView?.apply {
                    dismissProgressDialog()
                    setMoreSquareData(model.body)
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }
}
