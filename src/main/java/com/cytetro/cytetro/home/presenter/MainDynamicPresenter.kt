/*
 * Presenter bound to MainContract.DynamicView that declares the follow-list and square-list
 * requests, and keeps a HomeRecommendModel that is built lazily on first access.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.contract.MainContract
import com.cytetro.cytetro.home.model.HomeRecommendModel
import com.cytetro.cytetro.library.mvp.BasePresenter

class MainDynamicPresenter: BasePresenter<MainContract.DynamicView>(), MainContract.DynamicPresenter{

    private val homeRecommendModel by lazy { HomeRecommendModel() }

    override fun getFollowList(id: String) {
    }
    override fun getSquareList() {}
}
