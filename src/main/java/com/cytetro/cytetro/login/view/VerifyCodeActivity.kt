/*
 * Verifies a phone number by code and then either logs in or changes the account's phone number,
 * depending on the type extra. initView asks the presenter for a code right away, and the
 * presenter answers through getVerifyCode. That callback starts the resend countdown and, in debug
 * builds, shows the code in a toast. When the code view reports a complete entry, the keyboard is
 * hidden and modifyPhone or login is called. The matching success callback finishes the screen.
 * The presenter is attached while the activity is being constructed. onDestroy detaches it and
 * cancels the timers.
 */
package com.cytetro.cytetro.login.view

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.view.SettingActivity
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.bean.LoginResponseBean
import com.cytetro.cytetro.login.bean.NewPhoneBean
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.login.contract.LoginContract
import com.cytetro.cytetro.login.presenter.LoginPresenter
import com.cytetro.cytetro.showToast
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.VerificationCodeView

import java.util.Timer
import java.util.TimerTask

/**
 *  验证码验证页面
 */
class VerifyCodeActivity : BaseActivity(), LoginContract.LoginView {

    /**
     * Lazily created, but the init block below touches it first, so it exists once the activity is
     * constructed.
     */
    private val mPresenter by lazy { LoginPresenter() }

    init {
        mPresenter.attachView(this)
    }


    /**
     * Assigned in initData; initView reads it, so initData must run first or the lateinit access
     * throws.
     */
    lateinit var phone: String

    // 修改手机号码
    // 验证码登录
    var type = ""
    var check_type = 0

    override fun layoutId(): Int {
        return R.layout.activity_verify_code
    }


    private var timer: CountDownTimer? = null

    /**
     * Both values come from the extras under the keys defined in BasePhoneLoginActivity.
     */
    override fun initData() {
        val bundle = intent.extras
        phone = bundle?.get(BasePhoneLoginActivity.PHONE).toString()
        type = bundle?.get(BasePhoneLoginActivity.TYPE).toString()
    }

    override fun initView() {
        // Requests a code as soon as the view is built; the result arrives in getVerifyCode.
        mPresenter.getVerifyCode(phone, 0)

        findViewById<TextView>(R.id.tv_title).text = getText(R.string.string_please_input_verify_code)
        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener { finish() }
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).text =
            "已发送至：" + phone

        // Focuses the code view so the user can type without tapping it first.
        findViewById<VerificationCodeView>(R.id.edt_verify).requestFocus()
        findViewById<VerificationCodeView>(R.id.edt_verify).setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onTextChange(view: View?, content: String?) {

            }

            // Hides the soft keyboard, then submits the code according to type. A null content or
            // any type other than "modify_phone" and "login" sends nothing.
            override fun onComplete(view: View?, content: String?) {
                val imm =
                    getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(
                        currentFocus!!.windowToken,
                        0
                    ) //隐藏键盘
                    LogUtils.e("aaaaaaa", "currentFocus != null")
                }
                if (content != null) {
                    // Changes the phone number from the stored one to the phone this screen is
                    // verifying.
                    if (type == "modify_phone") {
                        mPresenter.modifyPhone(MMKVUtil.getPhoneNumber(), phone, content)
                    } else if (type == "login") {
                        // Login request with the entered code and the verified phone number among
                        // its fixed arguments.
                        mPresenter.login(
                            "phone",
                            "aphone",
                            content,
                            "",
                            "",
                            phone,
                            "",
                            "",
                            "",
                            "city",
                            "",
                            ""
                        )
                    }
                }

            }

        })
    }

    fun countDownTimer() {

        var int = 60

        timer = object : CountDownTimer((int + 1) * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                LogUtils.w("当时计数：$int")
                if (int == 0) {
                    LogUtils.w("重新开始")
                    int = 60
                } else {
                    int--
                }

            }

            override fun onFinish() {
                LogUtils.w("倒计时结束了..." + int)
            }
        }
        timer?.start()
    }

    /**
     * Cancels both countdowns so no tick runs after the activity is gone, then detaches the
     * presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        resendTimer?.cancel()
        mPresenter.detachView()
    }

    override fun start() {
    }

    /**
     * LoginUtils handles the successful response; this screen then closes.
     */
    override fun loginSuccess(bean: LoginResponseBean) {
        LoginUtils.isLoginSuccess(this, bean)
        finish()
    }

    /**
     * Errors from the presenter cause no visible change on this screen.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
    }

    /**
     * 验证码的参数部分
     */
    override fun getVerifyCode(phone: PhoneBean) {

        // re_send_duration is divided by 1000 inside setCountDown, so it is taken as milliseconds.
        setCountDown(phone.re_send_duration)

        //Debug模式下提示验证码
        if (LogUtils.isDebug()) {
            // The toast is wrapped in try/catch, so a failure while showing the debug code only
            // prints a stack trace.
            try {
                ToastUtils.showToastLong(this, phone.code)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Holds the latest resend Timer so onDestroy can cancel it; each setCountDown call replaces
     * it.
     */
    private var resendTimer: Timer? = null

    /**
     * Counts down once per second on the "send again" label and keeps it disabled until the count
     * reaches zero. It then makes the label re-request a code, which leads back here through
     * getVerifyCode.
     */
    private fun setCountDown(duration: Int) {
        // For example, 60000 ms gives 60. The first tick fires immediately and decrements first,
        // so the label starts at "59秒后重试" and re-enables about 59 seconds later. Any duration
        // under 2000 ms gives a count of 0 or 1, so it re-enables on the first tick.
        var index: Int = duration / 1000
        val timer = Timer()
        resendTimer = timer
        // Timer runs its task on a background thread, so every view update is posted with
        // runOnUiThread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    index--
                    findViewById<TextView>(R.id.tv_send_again).text = index.toString() + "秒后重试"
                    findViewById<TextView>(R.id.tv_send_again).isEnabled = false
                    if (index <= 0) {
                        findViewById<TextView>(R.id.tv_send_again).isEnabled = true
                        findViewById<TextView>(R.id.tv_send_again).text = "重新发送"
                        findViewById<TextView>(R.id.tv_send_again).setOnClickListener {
                            mPresenter.getVerifyCode(phone, 0)
                        }
                        // Stops this Timer; the next countdown starts with a new Timer created by
                        // the next setCountDown call.
                        timer.cancel()
                        index = 5
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * After the number change succeeds, stores the new number under "phone_number".
     * FLAG_ACTIVITY_CLEAR_TOP returns to the existing SettingActivity and clears the screens above
     * it.
     */
    override fun modifyPhoneSuccess(bean: NewPhoneBean) {
        showToast("修改手机号成功")
        MMKVUtil.encode("phone_number", bean.new_phone)
        val intent = Intent(this, SettingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()

    }
}
