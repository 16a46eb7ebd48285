/*
 * Presenter contract for binding and unbinding a view; T is declared contravariant.
 */
package com.cytetro.cytetro.library.mvp

interface IPresenter<in T : IBaseView> {
    /**
     * 绑定view
     */
    fun attachView(mRootView: T)

    /**
     * 解除绑定view
     */
    fun detachView()

}
