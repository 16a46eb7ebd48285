/*
 * Presenter that sends each view request to a single DynamicDetailModel and routes the response
 * back to the attached view. Nearly every method follows one path: checkViewAttached, showLoading,
 * subscribe to the model's stream, then on success dismissProgressDialog and call the matching
 * view callback with the response body. Any error goes to doOnError. Every subscription's
 * disposable is handed to addSubscription from the base presenter. Each get/loadMore pair calls
 * the same model method and differs only in which view callback receives the body. Only
 * getIPDetail, setUserSaleNotice and ipFollow check the response code before reporting success.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.home.contract.IPDetailContract
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.util.IntentUtils

/**
 * View-facing contract comes from IPDetailContract; attachment state, mRootView, doOnError and
 * addSubscription come from BaseDynamicPresenter.
 */
class IPDetailPresenter : BaseDynamicPresenter<IPDetailContract.View>(), IPDetailContract.Presenter {


    /**
     * Built on the first request and then shared by every method, so all calls go through one
     * model instance.
     */
    private val model by lazy {
        DynamicDetailModel()
    }

    /**
     * This is the only list or detail load that inspects the response code; a failed code reaches
     * the view as an error instead of a body.
     */
    override fun getIPDetail(ip_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getIPDetail(ip_id)
                .subscribe({
                    // Because of the safe call, if the view has gone by the time the response
                    // arrives, nothing runs, not even dismissProgressDialog.
                    mRootView?.run {
                        dismissProgressDialog()
                        // Only the exact string "000000" counts as success; any other code passes
                        // the server message to showError with 0 as the second argument.
                        if (it.code == "000000") {
                            getIPDetailSuccess(it.body)
                        } else {
                            showError(it.msg, 0)
                        }
                    }
                }, { doOnError(it) })

        addSubscription(disposable)
    }

    /**
     * Loads a page of works for one IP. Unlike getIPDetail, the body is passed on whatever code
     * the response carries.
     */
    override fun getIPDetailWorksList(ip_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getIPDetailWorksList(ip_id, page_index, page_size)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getIPDetailWorksListSuccess(it.body)
                    }
                }, { doOnError(it) })

        addSubscription(disposable)
    }

    /**
     * The page is filtered by a_type as well as ip_id; the response code is not checked.
     */
    override fun getIPDetailArticleList(ip_id: String, a_type: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getIPDetailArticleList(ip_id, a_type, page_index, page_size)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getIPDetailArticleListSuccess(it.body)
                    }
                }, { doOnError(it) })

        addSubscription(disposable)
    }

    /**
     * Same model request as getIPDetailWorksList. Only the callback differs, so callers choose the
     * callback by which method they invoke and pass page_index themselves.
     */
    override fun loadMoreIPDetailWorksList(ip_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getIPDetailWorksList(ip_id, page_index, page_size)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreIPDetailWorksListSuccess(it.body)
                    }
                }, { doOnError(it) })

        addSubscription(disposable)
    }

    /**
     * Same request as getIPDetailArticleList, with the body delivered to the load-more callback
     * instead.
     */
    override fun loadMoreIPDetailArticleList(ip_id: String, a_type: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getIPDetailArticleList(ip_id, a_type, page_index, page_size)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreIPDetailArticleListSuccess(it.body)
                    }
                }, { doOnError(it) })

        addSubscription(disposable)
    }

    /**
     * situation and workType are passed to model.getWishList as given; the view receives the body
     * through the first-page callback.
     */
    override fun getMineWishList(page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getWishList(page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getMineWishListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Identical request to getMineWishList; only the view callback differs.
     */
    override fun loadMoreMineWishList(page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getWishList(page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreMineWishListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Success carries no body and no code check, so any emitted response is reported as a
     * successful delete.
     */
    override fun deleteWishList(user_id: String, work_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.deleteWishList(user_id, work_id)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        deleteWishListSuccess()
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Unlike the other methods, nothing is requested unless the login check passes, and
     * showLoading is never called, although dismissProgressDialog still runs on success.
     */
    override fun setUserSaleNotice(remind_type: String, work_id: String, lead_time: String) {
        // The check uses the application context rather than the view, so it can run before any
        // view check.
        if(IntentUtils.isLoginNotToLoginActivity(context = BaseApplication.context)){
            checkViewAttached()

            // checkViewAttached runs only on this branch; the not-logged-in branch below skips it.
            val disposable = model.getNoticeUserSale(remind_type,work_id, lead_time )
                    .subscribe(
                            {
                                mRootView?.run {
                                    // A non-success code is reported with 1006, the same value the
                                    // not-logged-in branch uses.
                                    if (it.code == "000000") {
                                        setUserSaleNoticeSuccess()
                                    }else{
                                        showError(it.msg, 1006)
                                    }
                                    // Here the dialog is dismissed after the success or error
                                    // callback, the reverse of the order in the other handlers.
                                    dismissProgressDialog()
                                }
                            },
                            {
                              doOnError(it)
                            }
                    )
            addSubscription(disposable)
        }else{
            // No request is made; an empty message with 1006 is sent to the view, and nothing
            // happens if no view is attached.
            mRootView?.run {
                showError("", 1006)
            }
        }

    }

    /**
     * Group-buy list the user created, filtered by situation; the body is passed on without a code
     * check.
     */
    override fun getGroupBuyCreateList(page_index: Int, page_size: Int, situation: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getGroupBuyCreateList(page_index, page_size, situation)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getGroupBuyCreateListSuccess(it.body)

                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Same request as getGroupBuyCreateList, delivered to the load-more callback.
     */
    override fun loadMoreGroupBuyCreateList(page_index: Int, page_size: Int, situation: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getGroupBuyCreateList(page_index, page_size, situation)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreGroupBuyCreateListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Group-buy list the user joined; same pattern as the created list, but it calls
     * model.getGroupBuyJoinedList.
     */
    override fun getGroupBuyJoinedList(page_index: Int, page_size: Int, situation: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getGroupBuyJoinedList(page_index, page_size, situation)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getGroupBuyJoinedListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Load-more version of getGroupBuyJoinedList; the request is identical.
     */
    override fun loadMoreGroupBuyJoinedList(page_index: Int, page_size: Int, situation: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getGroupBuyJoinedList(page_index, page_size, situation)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreGroupBuyJoinedListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * No loading indicator is shown before the request, yet dismissProgressDialog is still called
     * on every successful emission.
     */
    override fun ipFollow(ipId: String, followState: Int) {
        checkViewAttached()
        val disposable = model.ipFollow(ipId, followState).subscribe(
                {
                    mRootView?.run {
                        if (it.code == "000000") {
                            // The view gets back the followState it asked for, not a value from
                            // the response. For example, calling with 1 yields ipFollowSuccess(1)
                            // on "000000".
                            ipFollowSuccess(followState)
                        }
                        // A non-success code is dropped silently; the view only has its dialog
                        // dismissed and gets no error.
                        dismissProgressDialog()
                    }
                },
                { doOnError(it) }
        )
        addSubscription(disposable)
    }

    /**
     * target_id selects whose purchased works are listed; situation and workType are passed to the
     * model unchanged.
     */
    override fun getMinePurchasedWorksList(target_id: String, page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getMinePurchasedWorksList(target_id, page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getMinePurchasedWorksListSuccess(it.body)

                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Same parameters as the purchased list, but it reads the works that target_id created.
     */
    override fun getMineMyCreateWorksList(target_id: String, page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getMineMyCreateWorksList(target_id, page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getMineMyCreateWorksListSuccess(it.body)

                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Same parameters again, for the works target_id liked; the view callback is spelled with
     * "Likes".
     */
    override fun getMineMyLikeWorksList(target_id: String, page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getMineMyLikeWorksList(target_id, page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        getMineMyLikesWorksListSuccess(it.body)

                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Load-more version of getMinePurchasedWorksList with an identical model request.
     */
    override fun loadMoreMinePurchasedWorksList(target_id: String, page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getMinePurchasedWorksList(target_id, page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreMinePurchasedWorksListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Load-more version of getMineMyCreateWorksList; only the callback changes.
     */
    override fun loadMoreMineMyCreateWorksList(target_id: String, page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getMineMyCreateWorksList(target_id, page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreMineMyCreateWorksListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }

    /**
     * Load-more version of getMineMyLikeWorksList; only the callback changes.
     */
    override fun loadMoreMineMyLikeWorksList(target_id: String, page_index: Int, page_size: Int, situation: String, workType: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getMineMyLikeWorksList(target_id, page_index, page_size, situation, workType)
                .subscribe({
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreMineMyLikesWorksListSuccess(it.body)
                    }
                }, {
                    doOnError(it)
                })
        addSubscription(disposable)
    }


}
