/*
 * View contract in which every method has an empty default body, so an implementer overrides only
 * the callbacks it needs. BasePresenter.doOnError calls dismissProgressDialog and showError on it.
 */
package com.cytetro.cytetro.library.mvp

import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.publish.bean.UserTargetBean

interface IBaseView {
    /**
     * 展示加载动画
     */
    fun showLoading() {}

    /**
     * 展示加载动画
     */
    fun showProgressDialog() {}

    /**
     * 隐藏加载动画
     */
    fun dismissLoading() {}

    fun dismissProgressDialog() {}

    fun showError(msg: String, errorCode: Int) {}

    /**
     * Unlike showError, this method takes the error code as a String.
     */
    fun showErrorView(msg: String, errorCode: String) {}

    fun followSuccess(userTargetBean : UserTargetBean) {}

    fun followSuccess(userTargetBean : UserTargetBean, position : Int) {}

    fun deleteFollowSuccess(userTargetBean: UserTargetBean) {}

    fun addDynamicLikeSuccess(likeNumBean: LikeNumBean) {}

    fun deleteDynamicLikeSuccess(likeNumBean: LikeNumBean) {}

}
