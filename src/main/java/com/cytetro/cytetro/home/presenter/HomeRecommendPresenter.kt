/*
 * Presenter between a home screen view and three models: it turns view requests for the
 * recommended feed, a sorted on-sale list, a comic list and like or unlike actions into model
 * calls, and passes each response body back to the view. Each request method follows one order:
 * checkViewAttached first, usually showLoading, then a subscription to the model's stream. On
 * success the progress dialog is dismissed and the body goes to one view callback, while errors go
 * to doOnError. The models are created lazily on first use and then reused by later calls.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.contract.HomeContract
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.home.model.HomeRecommendModel
import com.cytetro.cytetro.home.model.OnSaleModel
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.util.MMKVUtil

class HomeRecommendPresenter : BasePresenter<HomeContract.HomeView>(), HomeContract.Presenter {
    /**
     * Page size for the recommended feed only, so 10 items per request; the on-sale and comic
     * requests send BasePresenter.PAGE_SIZE instead.
     */
    val PAGE_SIZE = 10

    private val homeRecommendModel: HomeRecommendModel by lazy { HomeRecommendModel() }
    private val mDynamicDetailModel by lazy { DynamicDetailModel() }

    private val onSaleModel: OnSaleModel by lazy {
        OnSaleModel()
    }

    override fun requestHomeData(num: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // num is forwarded as the page argument together with PAGE_SIZE.
        val subscribe = homeRecommendModel.requestHomeRecommendData(num, PAGE_SIZE)
                .subscribe({ homeBean ->
                    mRootView?.run {
                        // mRootView?.run skips the whole block if the view reference is null when
                        // the response arrives.
                        dismissProgressDialog()
                        setHomeData(homeBean.body)
                    }
                }, { this.doOnError(it) })
        // The disposable is registered with addSubscription; every request method does this after
        // subscribing.
        addSubscription(subscribe)
    }

    override fun loadMoreData(num: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // Sends the same request as requestHomeData; only the view callback differs (setMoreData
        // instead of setHomeData).
        val subscribe = homeRecommendModel.requestHomeRecommendData(num, PAGE_SIZE)
                .subscribe({ moreData ->
                    mRootView?.run {
                        dismissProgressDialog()
                        setMoreData(moreData.body)
                    }
                }, { this.doOnError(it) })
        addSubscription(subscribe)
    }

    override fun addLike(obj_id: String, obj_type: String, user_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val subscribe = mDynamicDetailModel.addDynamicLike(obj_id, obj_type, user_id)
                .subscribe({ addDynamicLikeBean ->
                    mRootView?.run {
                        dismissProgressDialog()
                        // The like is treated as done only when code equals "000000"; any other
                        // code passes the response msg and 1007 to showError, and the dialog is
                        // dismissed before either branch.
                        if (addDynamicLikeBean.code == "000000") {
                            addDynamicLikeSuccess(addDynamicLikeBean.body)
                        } else {
                            showError(addDynamicLikeBean.msg, 1007)
                        }
                    }
                }, { this.doOnError(it) })
        addSubscription(subscribe)
    }

    // The stored user id is sent instead of the user_id argument.
    override fun deleteDynamicLike(obj_id: String, obj_type: String, user_id: String) {
        checkViewAttached()
        // Unlike addLike, no showLoading is called before this request, yet dismissProgressDialog
        // still runs after either branch.
        val subscribe = mDynamicDetailModel.deleteDynamicLike(obj_id, obj_type, MMKVUtil.getUserId())
                .subscribe({ deleteDynamicLikeBean ->
                    mRootView?.run {
                        if (deleteDynamicLikeBean.code == "000000") {
                            deleteDynamicLikeSuccess(deleteDynamicLikeBean.body)
                        } else {
                            showError(deleteDynamicLikeBean.msg, 1007)
                        }
                        dismissProgressDialog()
                    }
                }, { this.doOnError(it) })
        addSubscription(subscribe)
    }

    /**
     * 热卖
     * @param subnav_id
     * @param order 排序
     * @param page_index start
     */
    override fun requestData(subnav_id: String, order: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // subnav_id and order are forwarded unchanged; the page_size argument is not used, and
        // BasePresenter.PAGE_SIZE is sent instead.
        val subscribe = onSaleModel
                .requestOnSaleData(subnav_id, order, page_index, BasePresenter.PAGE_SIZE)
                .subscribe({ firstData ->
                    mRootView?.run {
                        dismissProgressDialog()
                        setFirstData(firstData.body)
                    }
                }, { doOnError(it) })
        addSubscription(subscribe)
    }

    /**
     * 热卖 加载更多
     * @param subnav_id
     * @param order 排序
     * @param page_index start
     */
    override fun loadMoreData(subnav_id: String, order: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // Makes the same on-sale request as requestData, but the body goes to setMoreData, the
        // callback the recommended feed's paging also uses.
        val subscribe = onSaleModel
                .requestOnSaleData(subnav_id, order, page_index, BasePresenter.PAGE_SIZE)
                .subscribe({ moreData ->
                    mRootView?.run {
                        dismissProgressDialog()
                        setMoreData(moreData.body)
                    }
                }, { this.doOnError(it) })
        addSubscription(subscribe)
    }

    override fun getComicListData(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // As with the on-sale list, page_size is not passed on; BasePresenter.PAGE_SIZE is sent
        // with page_index.
        val subscribe = homeRecommendModel.getComicListData(page_index, BasePresenter.PAGE_SIZE)
                .subscribe({ comicList ->
                    mRootView?.run {
                        dismissProgressDialog()
                        getComicListDataSuccess(comicList.body)
                    }
                }, { this.doOnError(it) })
        addSubscription(subscribe)
    }

    override fun loadMoreComicListData(page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // Same request as getComicListData; the result is delivered through the separate
        // loadMoreComicListDataSuccess callback.
        val subscribe = homeRecommendModel.getComicListData(page_index, BasePresenter.PAGE_SIZE)
                .subscribe({ comicList ->
                    mRootView?.run {
                        dismissProgressDialog()
                        loadMoreComicListDataSuccess(comicList.body)
                    }
                }, { this.doOnError(it) })
        addSubscription(subscribe)
    }

}
