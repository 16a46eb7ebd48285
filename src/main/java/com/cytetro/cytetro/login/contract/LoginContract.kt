/*
 * Defines the login feature's presenter/view pair: a presenter bound to a LoginView through
 * IPresenter runs the account requests, and the view receives each result through a matching
 * callback.
 */
package com.cytetro.cytetro.login.contract

import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter
import com.cytetro.cytetro.login.bean.LoginResponseBean
import com.cytetro.cytetro.login.bean.NewPhoneBean
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.publish.bean.UserTargetBean

interface LoginContract {

    interface Presenter : IPresenter<LoginView> {

        fun login(account_type: String, plattype: String, token: String, password: String, openid: String, phone: String, head_photo: String, third_nickname: String, channel_src: String, city: String, union_id: String, email: String)

        fun getVerifyCode(phone: String, check_type: Int)

        /**
         * Unlike the other presenter methods, this one has an empty default body, so implementers
         * need not provide it.
         */
        fun chechVerifyCode(phone: String, verif_code: String, check_type: String) {}

        fun closeAccount(phone: String, verif_code: String)

        fun modifyPhone(phone: String, new_phone: String, verif_code: String)

        fun modifyPassWord(phone: String, pwd: String, verif_code: String)
    }

    /**
     * Every callback has an empty default body, so a view overrides only the results its screen
     * handles.
     */
    interface LoginView : IBaseView {
        fun loginSuccess(bean: LoginResponseBean) {}

        fun closeAccountSuccess(bean: PhoneBean) {}

        fun getVerifyCode(phone: PhoneBean) {}

        fun checkVerifyCodeSuccess(bean: PhoneBean) {}

        fun modifyPhoneSuccess(bean: NewPhoneBean) {}

        fun modifyPassWordSuccess(bean: PhoneBean) {}
    }
}
