/*
 * Phone-authentication screen that only sets its title and hides the subtitle; initData and start
 * do nothing.
 */
package com.cytetro.cytetro.login.view

import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import kotlinx.android.synthetic.main.activity_authentication_phone.*

class AuthenticationPhoneActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_authentication_phone
    }

    override fun initData() {
    }

    override fun initView() {
        tv_title.text="认证手机号"
        tv_subtitle.visibility=View.GONE
    }

    override fun start() {
    }

}
