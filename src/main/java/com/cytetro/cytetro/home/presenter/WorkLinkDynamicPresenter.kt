/*
 * Requests the dynamics linked to one work, page by page, and delivers the response body to the
 * view's getWorkLinkDynamicSuccess; failures go to doOnError and the subscription is registered
 * with addSubscription.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.WorkLinkDynamicContract
import com.cytetro.cytetro.home.model.WorkLinkDynamicModel

/**
 *作品的关联动态
 *
 */
class WorkLinkDynamicPresenter : BaseDynamicPresenter<WorkLinkDynamicContract.View>(), WorkLinkDynamicContract.Presenter {

    private val model by lazy {
        WorkLinkDynamicModel()
    }

    override fun getWorkLinkDynamic(workId: String, pageIndex: Int, pageSize: Int) {

        checkViewAttached()
        val disposable = model.getWorkLinkDynamic(workId, pageIndex, pageSize)
                .subscribe({
                    response ->
                    mRootView?.apply {
                        // Any other response code ends without a view call, so the view gets
                        // neither data nor an error.
                        if (response.code == "000000") {
                            getWorkLinkDynamicSuccess(response.body)
                        }
                    }
                }, {
                    throwable ->
                    doOnError(throwable)
                })
        addSubscription(disposable)
    }


}
