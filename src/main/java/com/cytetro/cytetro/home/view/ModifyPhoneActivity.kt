/*
 * Verifies the current phone number before a new one is bound, using BaseVerifyCodeActivity.
 * initView sets check_type to 0 and shows the stored number masked and read-only. It then wires
 * the confirm button with "1". A successful check passes verify_code to BindNewPhoneActivity and
 * finishes this screen. start does nothing here.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.login.contract.LoginContract
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextUtil

/**
 * 修改手机号验证
 **/

class ModifyPhoneActivity : BaseVerifyCodeActivity(), LoginContract.LoginView {
    companion object {
    }

    override fun initView() {
        super.initView()
        check_type = 0
        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener {
            this.finish()
        }
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title).text = "修改手机号验证"
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).text = "为确保账户安全,请验证当前号码"
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content)
            .setText(TextUtil.addPhoneSecret(MMKVUtil.getPhoneNumber()))
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<ImageView>(R.id.img_clear).visibility = View.GONE
        // Removing the key listener makes the prefilled masked number read-only, and the clear
        // icon is hidden as well.
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).keyListener = null
        setBtnDoneClick("1")
    }

    override fun start() {

    }

    override fun checkVerifyCodeSuccess(bean: PhoneBean) {
        val intent = Intent(this, BindNewPhoneActivity::class.java)
        intent.putExtra("verify_code", verify_code)
        startActivity(intent)
        // Finishing after the launch keeps this screen out of the back stack.
        this.finish()

    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches the inherited mPresenter after the base class has run its own destroy steps.
        mPresenter.detachView()
    }
}
