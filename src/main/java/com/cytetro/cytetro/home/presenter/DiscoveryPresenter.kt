/*
 * Loads the discovery index and handles follow and unfollow for a DiscoveryContract.View, using
 * its own lazily created DynamicDetailModel. Each call checks that the view is attached, registers
 * its subscription with addSubscription and passes stream errors to doOnError. Unlike
 * BaseDynamicPresenter, follow and deleteFollow here treat only code "000000" as success and show
 * every other code as an error.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.contract.DiscoveryContract
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.library.mvp.BasePresenter

/**
 * description: discovery presenter
 */
class DiscoveryPresenter : BasePresenter<DiscoveryContract.View>(), DiscoveryContract.Presenter {
    private val mDynamicDetailModel: DynamicDetailModel by lazy {
        DynamicDetailModel()
    }

    override fun getDiscovery() {
        checkViewAttached()
        // The loading indicator is shown before the request starts.
        mRootView?.showLoading()
        addSubscription(
            mDynamicDetailModel.getDiscoveryIndex().subscribe({ model ->
                mRootView?.run {
                    // The dialog is dismissed before the body is delivered. No code is checked, so
                    // the body is passed on whatever the response code.
                    dismissProgressDialog()
                    getDiscoverySuccess(model.body)
                }
            }, { throwable ->
                doOnError(throwable)
            })
        )
    }

    override fun follow(target_id: String) {
        checkViewAttached()
        addSubscription(mDynamicDetailModel.follow(target_id).subscribe({ model ->
            mRootView?.run {
                // Code "000000" calls followSuccess. Any other code calls showError with 0.
                if (model.code == "000000") {
                    followSuccess(model.body)
                } else {
                    showError(model.msg, 0)
                }
                // Dismissed after either branch, and only while a view is attached.
                dismissProgressDialog()
            }
        }, { throwable ->
            doOnError(throwable)
        }))
    }

    override fun deleteFollow(target_id: String) {
        checkViewAttached()
        addSubscription(mDynamicDetailModel.deleteFollow(target_id).subscribe({ model ->
            mRootView?.run {
                // Same rule as follow: only "000000" reaches deleteFollowSuccess.
                if (model.code == "000000") {
                    deleteFollowSuccess(model.body)
                } else {
                    showError(model.msg, 0)
                }
                dismissProgressDialog()
            }
        }, { throwable ->
            doOnError(throwable)
        }))
    }
}
