/*
 * Loads navigation-bar data and refreshes the token through a lazily built HomeRecommendModel.
 * Each call checks that the view is attached, shows loading, then registers the subscription with
 * addSubscription. Success dismisses the progress dialog, and errors go to doOnError.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.contract.MainContract
import com.cytetro.cytetro.home.model.HomeRecommendModel
import com.cytetro.cytetro.library.mvp.BasePresenter

class  MainPresenter : BasePresenter<MainContract.View>() , MainContract.Presenter{

   private val homeRecommendModel by lazy { HomeRecommendModel() }

    override fun getNavList(super_navid: String, super_name: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(homeRecommendModel.getNavigationBarData(super_navid, super_name).subscribe(
                { bean ->
                    mRootView?.run {
                        dismissProgressDialog()
                        this.showNav(bean.body)
                    }
                },
                {this.doOnError(it)}
        ))
    }

    override fun getRefreshToken(){
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(homeRecommendModel.getRefreshToken().subscribe(
                { bean ->
                    mRootView?.run {
                        dismissProgressDialog()
                    }
                },
                {this.doOnError(it)}
        ))
    }
}
