/*
 * Provides shared follow, unfollow, like and unlike requests for presenters whose views implement
 * IBaseView, all served by one lazily created DynamicDetailModel. Every method checks that the
 * view is attached, subscribes to the model call, registers the subscription with addSubscription
 * and sends stream failures to doOnError. Responses go to the attached view. Listed codes go to
 * showError, other codes to a success callback where one applies, and then the progress dialog is
 * dismissed. follow and addDynamicLike send a request only when the login check passes.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil

/**
 * 封装动态presenter方法，提供父类调用直接操作
 */

abstract class BaseDynamicPresenter<T : IBaseView> : BasePresenter<T>(){

    /**
     * Created on first use and shared by all four requests of this presenter instance.
     */
    private val mDynamicDetailModel: DynamicDetailModel by lazy {
        DynamicDetailModel()
    }

    open fun follow( target_id: String) {
        // When this check returns false, nothing is requested and the view is not touched.
        if (IntentUtils.isLoginNotToLoginActivity(BaseApplication.context)) {
            checkViewAttached()
            addSubscription(mDynamicDetailModel.follow(target_id).subscribe({ model ->
                mRootView?.run {
                    // All three codes go to showError with 1008 rather than 0. Any code not listed
                    // counts as success.
                    when (model.code) {
                        "12000001" -> showError(model.msg, 1008)
                        "12100003" -> showError(model.msg, 1008)
                        "12200001" -> showError(model.msg, 1008)
                        else -> followSuccess(model.body)
                    }
                    // Runs after either branch, but only while mRootView is non-null. If the view
                    // is gone when the response arrives, the whole block is skipped.
                    dismissProgressDialog()
                }
            }, { throwable ->
                doOnError(throwable)
            }))
        }
    }

    /**
     * Unlike follow, this sends its request without a login check.
     */
    open fun deleteFollow( target_id: String) {
        checkViewAttached()
        addSubscription(mDynamicDetailModel.deleteFollow( target_id).subscribe({ model ->
            mRootView?.run {
                // Only two codes count as errors here, and both are shown with 0.
                when (model.code) {
                    "12100003" -> showError(model.msg, 0)
                    "12200001" -> showError(model.msg, 0)
                    else -> deleteFollowSuccess(model.body)
                }
                dismissProgressDialog()
            }
        }, { throwable ->
            doOnError(throwable)
        }))
    }

    /**
     * If needSuccessCallback is false, success is silent, but errors are still shown and the
     * dialog is still dismissed.
     */
    open fun addDynamicLike(obj_id:String,
                       obj_type:String,
                       user_id: String,
                       needSuccessCallback: Boolean = true){
        if (IntentUtils.isLoginNotToLoginActivity(BaseApplication.context)) {
            checkViewAttached()
            // The user id sent comes from MMKVUtil.getUserId().
            addSubscription(mDynamicDetailModel.addDynamicLike(obj_id, obj_type, MMKVUtil.getUserId()).subscribe(
                { model ->
                    mRootView?.run {
                        // For example, code "12200002" shows the error and skips
                        // addDynamicLikeSuccess even when needSuccessCallback is true.
                        if (model.code == "12200002") {
                            showError(model.msg, 0)
                        } else if (needSuccessCallback) {
                            addDynamicLikeSuccess(model.body)
                        }
                        dismissProgressDialog()
                    }
                }, { throwable ->
                    doOnError(throwable)
                }
            ))
        }
    }

    /**
     * Same handling as addDynamicLike, but without the login check.
     */
    open fun deleteDynamicLike(obj_id:String,
                          obj_type:String,
                          user_id: String,
                          needSuccessCallback: Boolean = true) {
        checkViewAttached()
        addSubscription(
            mDynamicDetailModel.deleteDynamicLike(obj_id,
                obj_type,
                MMKVUtil.getUserId()).subscribe({ model ->
                mRootView?.run {
                    if (model.code == "12200002") {
                        showError(model.msg, 0)
                    } else if (needSuccessCallback) {
                        deleteDynamicLikeSuccess(model.body)
                    }
                    dismissProgressDialog()
                }
            }, { throwable ->
                doOnError(throwable)
            })
        )
    }
}
