/*
 * Fetches group-buy lists, either by search text or for the home page, through a lazily created
 * GroupBuyListModel and reports them to the view. Both methods follow the same order: check the
 * view is attached, show loading, subscribe, then on success dismiss the progress dialog and pass
 * the body to the matching success callback.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.GroupBuyListContract
import com.cytetro.cytetro.home.model.GroupBuyListModel

class GroupBuyListPresenter : BaseDynamicPresenter<GroupBuyListContract.View>(), GroupBuyListContract.Presenter {
    private val mGroupBuyListModel by lazy { GroupBuyListModel() }

    override fun getSearchGroupBuyList(search_text: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mGroupBuyListModel.getSearchGroupBuyList(search_text, page_index, page_size)
            .subscribe({ model ->
                mRootView?.apply {
                    dismissProgressDialog()
                    getSearchGroupBuyListSuccess(model.body)
                }
            }, {
                // The callback given to doOnError turns the numeric code into a string for
                // showErrorView; with no view attached nothing is shown.
                doOnError(it) { msg, code ->
                    mRootView?.showErrorView(msg, code.toString())
                }
            })
        addSubscription(disposable)
    }

    override fun getHomeGroupBuyList(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mGroupBuyListModel.getHomeGroupBuyList(page_index, page_size)
            .subscribe({ model ->
                mRootView?.apply {
                    dismissProgressDialog()
                    getHomeGroupBuyListSuccess(model.body)
                }
            }, {
                doOnError(it) { msg, code ->
                    mRootView?.showErrorView(msg, code.toString())
                }
            })
        addSubscription(disposable)
    }
}
