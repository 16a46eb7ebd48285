/*
 * Declares a settings contract in which the View adds no callbacks and the presenter's only method
 * does nothing by default.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class SettingContract {

    interface View : IBaseView {

    }

    interface Presenter : IPresenter<View> {
        fun chechVerifyCode(target_id: String) {

        }
    }
}
