/*
 * Runs paged list requests for a search-result screen and hands each page to the attached view.
 * Every public method follows the same path: it calls checkViewAttached, shows loading, subscribes
 * to one DynamicDetailModel query, and on success dismisses the progress dialog and passes the
 * response body to a view callback. On error, the throwable goes to doOnError. Each subscription
 * is registered through addSubscription. Each get/loadMore pair calls the same model query with
 * identical arguments and differs only in which view callback receives the body.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.SearchResultContract
import com.cytetro.cytetro.home.model.DynamicDetailModel

class SearchResultPresenter : BaseDynamicPresenter<SearchResultContract.View>() , SearchResultContract.Presenter {

    /**
     * Created on first access and then shared by all twelve request methods, so every query goes
     * through one model instance for the presenter's lifetime.
     */
    private val model : DynamicDetailModel by lazy { DynamicDetailModel() }

    /**
     * page_index and page_size are forwarded unchanged. The presenter keeps no paging state, so
     * the caller must choose and advance the index; calling this twice with page_index 1 asks for
     * the same page twice.
     */
    override fun getSearchWorkList(search_text: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        // The view call uses a safe call, so nothing is shown if mRootView is null at this moment.
        mRootView?.showLoading()
        val mDydisposable = model
                .getSearchWorkResultList(search_text, page_index, page_size)
                .subscribe({
                    // mRootView is read again when the result arrives rather than captured
                    // earlier. If the view has gone null by then, the success callback and dialog
                    // dismissal are both skipped.
                    mRootView?.apply {
                        dismissProgressDialog()
                        getSearchWorkListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        // The disposable is added only after subscribe returns.
        addSubscription(mDydisposable)
    }

    /**
     * Same query as getSearchWorkList. The only difference is that the body goes to
     * loadMoreSearchWorkListSuccess, so the view can treat it as a page to add rather than a fresh
     * list.
     */
    override fun loadMoreSearchWorkList(search_text: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mDydisposable = model
                .getSearchWorkResultList(search_text, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        loadMoreSearchWorkListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mDydisposable)
    }

    /**
     * Same flow as the work search, but against getSearchDynamicResultList.
     */
    override fun getSearchDynamicPostList(search_text: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mDydisposable = model
                .getSearchDynamicResultList(search_text, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        getSearchDynamicPostListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mDydisposable)
    }

    /**
     * Mirrors getSearchDynamicPostList but delivers to loadMoreSearchDynamicPostListSuccess.
     */
    override fun loadMoreSearchDynamicPostList(search_text: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mDydisposable = model
                .getSearchDynamicResultList(search_text, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        loadMoreSearchDynamicPostListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mDydisposable)
    }

    /**
     * Searches users by text. Both this method and loadMoreSearchUserList call
     * getSearchUserResultList.
     */
    override fun getSearchUserList(search_text: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mDydisposable = model
                .getSearchUserResultList(search_text, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        getSearchUserListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mDydisposable)
    }

    override fun loadMoreSearchUserList(search_text: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mDydisposable = model
                .getSearchUserResultList(search_text, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        loadMoreSearchUserListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mDydisposable)
    }

    /**
     * This and the following follow, fan and dynamic lists are keyed by target_id instead of
     * search text. The id is passed to the model without any checking.
     */
    override fun getFollowList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mFollowDisposable = model
                .getMyFollowList(target_id, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        getMyFollowListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mFollowDisposable)
    }

    /**
     * Fetches the next follow page for the same target_id and delivers it to
     * loadMoreMyFollowListSuccess. The page number comes entirely from the caller.
     */
    override fun loadMoreFollowList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mFollwDisposable = model
                .getMyFollowList(target_id, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        loadMoreMyFollowListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mFollwDisposable)
    }

    /**
     * Fan lists use getMyFanList and return through getMyFanListSuccess.
     */
    override fun getFanList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mFanDisposable = model
                .getMyFanList(target_id, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        getMyFanListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mFanDisposable)
    }

    /**
     * Reuses getMyFanList with the caller's page_index. The body goes to loadMoreMyFanListSuccess,
     * so the view decides how it merges with earlier pages.
     */
    override fun loadMoreFanList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mFanDisposable = model
                .getMyFanList(target_id, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        loadMoreMyFanListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mFanDisposable)
    }

    /**
     * Loads target_id's dynamic list through getMyDynamicList.
     */
    override fun getMyDynamicList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mMyDynamicDisposable = model
                .getMyDynamicList(target_id, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        getMyDynamicListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mMyDynamicDisposable)
    }

    /**
     * Last of the loadMore variants. As with the others, it calls showLoading before the request
     * and only dismisses the dialog on success.
     */
    override fun loadMoreMyDynamicList(target_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val mMyDynamicDisposable = model
                .getMyDynamicList(target_id, page_index, page_size)
                .subscribe({
                    mRootView?.apply {
                        dismissProgressDialog()
                        loadMoreMyDynamicListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(mMyDynamicDisposable)
    }
}
