/*
 * Confirms account cancellation with a verification code for the stored phone number, reusing the
 * modify-phone layout and the flow of BaseVerifyCodeActivity. initView relabels the title and
 * button, shows the stored number masked by TextUtil.addPhoneSecret in a field that cannot be
 * edited, and calls setBtnDoneClick("0"). When the base class reports checkVerifyCodeSuccess, the
 * presenter's closeAccount is called with the stored number and the typed code.
 * closeAccountSuccess then opens CancelAccountSuccessActivity and finishes. The code is checked
 * first, and the account is closed only afterwards.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.widget.PrimaryButton

class CancelAccountVerifyActivity : BaseVerifyCodeActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_modify_phone
    }

    override fun initData() {
    }

    override fun initView() {
        // The base setup must run first; the title, subtitle and button text set below replace
        // what it shows.
        super.initView()

        // Listeners
        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close)
            .setOnClickListener {
                finish()
            }

        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title).text =
            "账号注销验证"
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).text =
            "请验证手机号码并确保是你本人操作"
        findViewById<PrimaryButton>(R.id.btn_done).text = "提交注销申请"

        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<ImageView>(R.id.img_clear_code)
            .setOnClickListener {
                // Clear edit text content
                findViewById<EditText>(R.id.edt_content_verify).setText("")
            }

        // Read only
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).setText(
            TextUtil.addPhoneSecret(MMKVUtil.getPhoneNumber())
        )
        // Removing the key listener blocks keyboard input while keeping the masked number visible.
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content)
            .keyListener = null
        // The clear icon is hidden because the number field cannot be edited.
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<ImageView>(R.id.img_clear)
            .visibility = View.GONE

        setBtnDoneClick("0")
    }

    override fun checkVerifyCodeSuccess(bean: PhoneBean) {
        super.checkVerifyCodeSuccess(bean)

        // Sends the unmasked number from MMKVUtil rather than the field text, because the field
        // holds only the masked form.
        mPresenter.closeAccount(
            MMKVUtil.getPhoneNumber(),
            findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).text.toString()
        )
    }

    override fun start() {
    }

    override fun closeAccountSuccess(bean: PhoneBean) {
        val intent = Intent(this, CancelAccountSuccessActivity::class.java)
        startActivity(intent)
        // Finishing here keeps the back key on the success screen from returning to this
        // verification step.
        finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
    }
}
