/*
 * Drives a phone verification-code screen: the user enters a number, requests a code through
 * LoginPresenter, sees a resend countdown, and submits the code. LoginPresenter answers through
 * the LoginContract.LoginView callbacks, and getVerifyCode starts the countdown and stores the
 * code. Subclasses set check_type before a send and call setBtnDoneClick with a flow type to arm
 * the done button.
 */
package com.cytetro.cytetro.home.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.login.contract.LoginContract
import com.cytetro.cytetro.login.presenter.LoginPresenter
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PrimaryButton

import java.util.Timer
import java.util.TimerTask

abstract class BaseVerifyCodeActivity : BaseActivity(), LoginContract.LoginView {

    val mPresenter by lazy { LoginPresenter() }
    /**
     * Sent with every code request; the companion's CHECK_TYPE_NEW and CHECK_TYPE_OLD are the
     * values named for it.
     */
    var check_type = 0
    var verify_code: String = ""
    /**
     * Updated with the code field's text on each keystroke, but only after setBtnDoneClick has
     * added its watcher.
     */
    var result: String = ""
    /**
     * Holds the latest countdown timer so onDestroy can cancel it.
     */
    private var countDownTimer: Timer? = null

    override fun layoutId(): Int {
        return R.layout.activity_modify_phone
    }

    override fun initView() {
        // The done button stays disabled until the watcher from setBtnDoneClick sees exactly six
        // characters.
        findViewById<PrimaryButton>(R.id.btn_done).setEnabled(false)
        mPresenter.attachView(this)
        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener { finish() }
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<ImageView>(R.id.img_clear_code).setOnClickListener {
            findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).setText("")
        }
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<Button>(R.id.btn_send_verify_code).setOnClickListener {
            //获取验证码
            val edt_content = findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content)
            // A typed number that passes TextUtil.isPhoneNumber is used. Any other input,
            // including an empty field, falls back to the number stored through MMKVUtil.
            if (edt_content.text.length > 0 && TextUtil.isPhoneNumber(edt_content.text.toString())) {
                mPresenter.getVerifyCode(edt_content.text.toString(), check_type)
            } else {
                mPresenter.getVerifyCode(MMKVUtil.getPhoneNumber(), check_type)
            }
        }
        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                findViewById<ImageView>(R.id.img_clear).visibility = if (length > 0) View.VISIBLE else View.GONE
            }
        })
        findViewById<EditText>(R.id.edt_content_verify).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                findViewById<ImageView>(R.id.img_clear_code).visibility = if (length > 0) View.VISIBLE else View.GONE
            }
        })

    }

    override fun getVerifyCode(phone: PhoneBean) {
        super.getVerifyCode(phone)
        // The countdown starts only after the presenter reports a successful send, so a failed
        // request leaves the send button as it was.
        setCountDown(findViewById<View>(R.id.include_phone_verifycode_send).findViewById<Button>(R.id.btn_send_verify_code), phone)
        verify_code = phone.code
    }

    /**
     * 动态修改按钮
     */
    private fun setCountDown(tv_send_again: TextView, phone: PhoneBean) {
        //倒计时
        var index: Int = (phone.re_send_duration / 1000).toInt()
        // In debug builds the received code is also shown as a toast.
        if (LogUtils.isDebug()) {
            ToastUtils.showToast(this, phone.code)
        }
        // re_send_duration is in milliseconds: 60000 gives index 60. The first tick runs at once
        // and decrements before drawing, so the button counts 59 down to 1 and turns back into
        // 重新发送 on the 60th tick, about 59 seconds later. A value under 1000 gives 0, so the first
        // tick reaches -1 and re-enables the button at once.
        val timer = Timer()
        countDownTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so view changes are posted to
                // the UI thread.
                runOnUiThread(Runnable {
                    index--
                    tv_send_again.setText("已发送(" + index + ")")
                    tv_send_again.setEnabled(false)

                    if (index <= 0) {
                        tv_send_again.setEnabled(true)
                        tv_send_again.setText("重新发送")
                        // Cancelling from inside the task stops further ticks.
                        timer.cancel()
                        index = 5
                    }
                })
            }
        }, 0, 1000) //每次间隔1秒
    }

    fun setBtnDoneClick(type: String) {
        findViewById<EditText>(R.id.edt_content_verify).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Input shorter or longer than six characters keeps done disabled.
                findViewById<PrimaryButton>(R.id.btn_done).setEnabled(s != null && s.length == 6)
                //本地保存一下输入的内容
                result = s.toString()
            }
        })
        findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener {
            val edt_content_text = findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).text
            // The typed code is checked against the phone number stored through MMKVUtil, not the
            // typed one. type names the flow, such as TYPE_MODIFY_PHONE_NUMBER or
            // TYPE_MODIFY_NORMAL.
            if (edt_content_text != null && edt_content_text.isNotEmpty()) {
                mPresenter.chechVerifyCode(MMKVUtil.getPhoneNumber(), findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content_verify).text.toString(), type)
            } else {
                ToastUtils.showToast(this, "请输入验证码")
            }
        }
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling before detaching means no further ticks are scheduled once the screen is
        // destroyed.
        countDownTimer?.cancel()
        mPresenter.detachView()
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
    }

    companion object {
        //验证新手机
        const val CHECK_TYPE_NEW = 1
        //验证老手机
        const val CHECK_TYPE_OLD = 0
        //修改手机号
        const val TYPE_MODIFY_PHONE_NUMBER = "1"
        //修改密码
        const val TYPE_MODIFY_NORMAL = "0"
        //可以再次发送
        const val TYPE_CAN_AGAIN = 1
        //不可以再发送
        const val TYPE_NO_AGAIN = 0

    }
}
