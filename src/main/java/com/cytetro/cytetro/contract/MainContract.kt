/*
 * Holds two view and presenter pairs: the main screen, whose presenter refreshes the token and
 * loads navigation columns shown through showNav, and a dynamic feed that loads square or follow
 * lists.
 */
package com.cytetro.cytetro.contract

import com.cytetro.cytetro.home.bean.NavListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class MainContract {
    interface View: IBaseView{
        //获取栏目数据
        fun showNav(navListBean: NavListBean)
    }

    interface Presenter: IPresenter<View>{
        fun getRefreshToken()
        //获取栏目数据
        fun getNavList(super_navid: String, super_name: String)
    }

    interface DynamicView: IBaseView

    interface DynamicPresenter: IPresenter<DynamicView>{
        fun getSquareList()
        fun getFollowList(id: String)
    }
}
