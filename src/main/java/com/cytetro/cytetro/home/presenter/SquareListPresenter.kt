/*
 * Fetches one page of the square list through DynamicDetailModel.getSquareList for two entry
 * points that differ only in where the result goes: requestData hands the body to setFirstData,
 * loadMoreData to setMoreData. Both hide the progress dialog before delivering, route failures to
 * doOnError and register the subscription with addSubscription.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.SquareListContract
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.library.mvp.BasePresenter
import io.reactivex.disposables.Disposable

/**
 *广场
 *
 */
class SquareListPresenter: BasePresenter<SquareListContract.View>(), SquareListContract.Presenter{

    /**
     * Created on first use, so no model exists until a request is made.
     */
    private val mFollowListModel: DynamicDetailModel by lazy {
        DynamicDetailModel()
    }


    /**
     * 获取数据
     */
    override fun requestData(last_id: String, page_index: Int, page_size: Int) {

        checkViewAttached()

        val disposable: Disposable = mFollowListModel.getSquareList(last_id,page_index,page_size)
                .subscribe({ response ->
                   //成功后操作
                    mRootView?.apply {
                        // Runs only while mRootView is non-null, so a response arriving with no
                        // view is dropped.
                        dismissProgressDialog()
                        setFirstData(response.body)
                    }
                }, {
                    throwable ->
                    doOnError(throwable)
                })
        addSubscription(disposable)

    }


    /**
     * 获取下一页数据
     */
    override fun loadMoreData(last_id: String, page_index: Int, page_size: Int) {

        val disposable: Disposable = mFollowListModel.getSquareList(last_id,page_index,page_size)
                .subscribe({ response ->
                    //成功后操作
                    mRootView?.apply {
                        dismissProgressDialog()
                        setMoreData(response.body)
                    }
                }, {
                    throwable ->
                    doOnError(throwable)
                })
        addSubscription(disposable)

    }
}
