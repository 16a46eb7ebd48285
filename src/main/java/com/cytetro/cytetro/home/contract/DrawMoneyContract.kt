/*
 * Declares the MVP pairing for withdrawals: the presenter checks or submits an amount for a
 * channel, lists channels, and binds or unbinds an account, and each request has a matching view
 * callback.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.DrawAccountBean
import com.cytetro.cytetro.home.bean.DrawChannelListBean
import com.cytetro.cytetro.home.bean.DrawMoneyApplyBean
import com.cytetro.cytetro.home.bean.SimpleSuccessBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface DrawMoneyContract {

    interface Presenter : IPresenter<View> {
        fun checkDrawMoney(channel: String, amount: Int)

        fun drawMoneyApply(channel: String, amount: Int)

        fun getDrawChannel()

        fun bindDrawChannel(channel: String, accountNumber: String, accountName: String, icon: String)

        fun unBindDrawChannel(channel: String, accountId: String)
    }

    interface View : IBaseView {
        /**
         * Every view callback here has an empty default body, so a view overrides only the results
         * it handles.
         */
        fun checkDrawMoneySuccess(bean: SimpleSuccessBean) {}

        fun drawMoneyApplySuccess(bean: DrawMoneyApplyBean) {}

        /**
         * This is the only callback that takes a nullable bean, so the view must handle a missing
         * channel list.
         */
        fun getDrawChannelSuccess(bean: DrawChannelListBean?) {}

        fun bindDrawChannelSuccess(bean: DrawAccountBean) {}

        fun unBindDrawChannelSuccess(success: Boolean) {}
    }

}
