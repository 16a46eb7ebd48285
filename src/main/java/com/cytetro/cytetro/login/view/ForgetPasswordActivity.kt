/*
 * Forgot-password screen: the user enters a phone number, requests a code, then submits the
 * 6-digit code for checking. Sending and checking both go through the inherited mPresenter, and
 * each first checks the phone field with TextUtil.isPhoneNumber. A successful check arrives in
 * checkVerifyCodeSuccess, which opens SetLoginPassWordActivity. A ChangePwdSuccessEvent, received
 * through EventBus, closes this screen.
 */
package com.cytetro.cytetro.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.ChangePwdSuccessEvent
import com.cytetro.cytetro.home.view.BaseVerifyCodeActivity
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.showToast
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PrimaryButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForgetPasswordActivity : BaseVerifyCodeActivity() {

    /**
     * Copied from the launching intent and passed on both to chechVerifyCode and to the next
     * screen.
     */
    var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen here for onEvent to receive ChangePwdSuccessEvent while the
        // activity is alive.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.string_forget_password)
        findViewById<TextView>(R.id.tv_subtitle).text = getString(R.string.string_to_ensure_security)
        // The string template turns a missing extra into the text "null" rather than a Kotlin
        // null.
        type = "${intent.getStringExtra("type")}"
    }

    override fun initView() {
        // The base initView runs first, so the views and listeners it sets up exist before the
        // listeners here are added.
        super.initView()
        initBtnDone("0")
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<Button>(R.id.btn_send_verify_code).setOnClickListener {
            // The number is checked on the client before any code is requested. An empty or
            // malformed number only shows the "enter a correct phone number" toast.
            if (findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).text.isNotEmpty() && TextUtil.isPhoneNumber(
                    findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).text.toString()
                )
            ) {
                mPresenter.getVerifyCode(
                    findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).text.toString(),
                    check_type
                )
            } else {
                showToast("请输入正确的手机号")
            }
        }
    }

    private fun initBtnDone(type: String) {
        // The button stays enabled so it always gets clicks, and only its style signals readiness.
        // The click handler below therefore repeats every check itself.
        findViewById<PrimaryButton>(R.id.btn_done).isEnabled = true
        findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
        findViewById<EditText>(R.id.edt_content_verify).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s != null) {
                    // Exactly 6 characters gives the enabled style. For example, 5 or 7 characters
                    // give the disabled one.
                    if (s.length == 6) {
                        findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                    } else {
                        findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                    }
                } else {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                }
                // Runs on every change, so the inherited result field always holds the latest
                // text. A null sequence becomes the text "null".
                result = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener {
            // The checks run in order: empty code, then a length other than 6, then a bad phone
            // number. The first one that fails shows its toast and stops the request.
            if (findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).text == null || findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).text.isEmpty()) {
                ToastUtils.showToast(this@ForgetPasswordActivity, "请输入验证码")
                return@setOnClickListener
            }
            if (findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).text.length != 6) {
                ToastUtils.showToast(this@ForgetPasswordActivity, "验证码为6位数字")
                return@setOnClickListener
            }
            if (findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).text.isNotEmpty() && TextUtil.isPhoneNumber(
                    findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).text.toString()
                )
            ) {
                mPresenter.chechVerifyCode(
                    findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).text.toString(),
                    findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).text.toString(),
                    type
                )
            } else {
                showToast("请输入正确的手机号")
            }

        }
    }

    /**
     * The phone number comes from the returned bean, and verify_code from the inherited field.
     * Both travel with type to SetLoginPassWordActivity.
     */
    override fun checkVerifyCodeSuccess(bean: PhoneBean) {
        val intent = Intent(this@ForgetPasswordActivity, SetLoginPassWordActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("verify_code", verify_code)
        intent.putExtra("key_phone", bean.phone)
        startActivity(intent)
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, where calling finish is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangePwdSuccessEvent) {
        finish()
    }
}
