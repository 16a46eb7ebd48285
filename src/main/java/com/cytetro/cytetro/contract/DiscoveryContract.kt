/*
 * Defines the view and presenter pair for discovery: the presenter fetches discovery data or
 * follows and unfollows a target, and the view receives fetched data.
 */
package com.cytetro.cytetro.contract

import com.cytetro.cytetro.home.bean.DiscoveryBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class DiscoveryContract {
    interface View: IBaseView{
        fun getDiscoverySuccess(discoveryBean: DiscoveryBean)
    }

    interface Presenter: IPresenter<View>{
        fun getDiscovery()
        fun follow(target_id: String)
        fun deleteFollow(target_id: String)
    }
}
