/*
 * Groups home-screen interfaces; the second view and the presenter interface are nested inside
 * IHomeView.
 */
package com.cytetro.cytetro.library.mvp

/**
 *  定义首页功能接口
 */
interface IContract {
    interface IHomeView : IBaseView {

         interface IHomeView_2 : IBaseView {

            fun showHomeResult(result: Boolean)
        }


         interface IHomePresenter {

            fun loadHomeData()
        }
    }
}
