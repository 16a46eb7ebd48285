/*
 * Account-and-password login screen. initView sets up the title bar, a numeric phone field capped
 * at 11 digits, a masked password field, navigation links and the protocol view. start adds text
 * watchers that copy each field into phone and passWord and call checkEditContent, which switches
 * the login button between enabled and disabled styles. The click handler installed on enabling
 * checks the password rule and protocol consent before calling the presenter's login. The
 * presenter is attached in init and detached in onDestroy, and loginSuccess hands the response to
 * LoginUtils and closes the screen.
 */
package com.cytetro.cytetro.login.view

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.bean.LoginResponseBean
import com.cytetro.cytetro.login.contract.LoginContract
import com.cytetro.cytetro.login.presenter.LoginPresenter
import com.cytetro.cytetro.setProtocolView
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.ToastUtils
import kotlinx.android.synthetic.main.activity_account_password_login.*
import kotlinx.android.synthetic.main.activity_account_password_login.view.*

class AccountPasswordLoginActivity : BaseActivity(),LoginContract.LoginView {
    // Created lazily, but the init block reads it during construction, so it exists from then
    // until the activity is destroyed.
    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter()
    }
    // Latest text of the first field, written on every change and read by checkEditContent and the
    // login click handler.
    var phone:String=""
    var passWord:String=""
    var type:String=""
    // Runs at construction, before any lifecycle callback, so the presenter already has its view
    // when login can first be called.
    init {
        mPresenter.attachView(this)
    }
    override fun layoutId(): Int {
        return R.layout.activity_account_password_login
    }
    override fun initData() {
    }

    override fun initView() {
        tv_title.text=getString(R.string.string_account_password_login)
        include_title.tv_subtitle.visibility=View.GONE
        include_title.tv_right_top.text=getString(R.string.phone_number_login)
        tv_right_top.setOnClickListener {
            val intent= Intent(this,PhoneNumberLoginActivity::class.java)
            startActivity(intent)
        }
        include_edt_1.img_clear.setOnClickListener {
            include_edt_1.edt_content.setText("")
        }
        include_edt_2.img_clear.setOnClickListener {
            include_edt_2.edt_content.setText("")
        }

        include_title.tv_subtitle.visibility=View.GONE
        include_title.img_close.setOnClickListener { finish() }
        include_title.tv_right_top.text=getString(R.string.phone_number_login)
        include_title.tv_right_top.visibility=View.VISIBLE

        include_edt_1.tv_edt_title.text=getString(R.string.string_account)
        include_edt_1.edt_content.hint=getString(R.string.string_input_phone)
        // A numeric keyboard plus LengthFilter(11) drop any characters typed past the eleventh.
        include_edt_1.edt_content.inputType=InputType.TYPE_CLASS_NUMBER
        include_edt_1.edt_content.filters= arrayOf(InputFilter.LengthFilter(11))

        include_edt_2.tv_edt_title.text=getString(R.string.string_password)
        include_edt_2.edt_content.hint=getString(R.string.string_input_account_password)
        // Combining the text class with the password variation masks what is typed.
        include_edt_2.edt_content.inputType= InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        tv_go_register.setOnClickListener {
            val intent= Intent(this,PhoneNumberLoginActivity::class.java)
            startActivity(intent)
        }
        tv_forget_password.setOnClickListener {
            IntentUtils.intentToForgetActivity(this)
        }
        setProtocolView(this,include_protocol_2)
    }

    override fun start() {
        include_edt_1.edt_content.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence counts as length 0, which hides the clear icon.
                val length=s?.length?:0
                include_edt_1.img_clear.visibility=if(length <=0) View.GONE else View.VISIBLE
                phone=s.toString()
                checkEditContent()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        include_edt_2.edt_content.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length=s?.length?:0
                include_edt_2.img_clear.visibility=if(length <=0) View.GONE else View.VISIBLE
                passWord=s.toString()
                checkEditContent()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Re-runs checkEditContent on toggle. The checkbox value itself is only read when the
        // login button is clicked.
        include_protocol_2.cbx_protocol.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, b ->
            checkEditContent()
        })
    }

    private fun checkEditContent() {
        // Both checks must pass to enable the button, so a valid phone with an empty password
        // leaves it disabled.
        if (TextUtil.isPhoneNumber(phone) && TextUtil.isPassword(passWord)) {
            // 设置 Button 为可用状态
            setBtnEnable()
        } else {
            // 设置 Button 为不可用状态
            setBtnUnable()
        }
    }

    /**
     * 设置登录按钮可用
     */
    private fun setBtnEnable(){
        btn_login.isEnabled = true
        btn_login.setTextColor(getColor(R.color.textPrimary))
        btn_login.setBackgroundResource(R.drawable.bg_btn_primary_12)

        // Replaces any earlier listener on each enable, so only one handler is attached at a time.
        btn_login.setOnClickListener {
            // A stricter password rule is checked on click, not while typing, so the button can be
            // enabled yet refuse with a toast.
            if (!TextUtil.ischeckPwd(passWord)){
                ToastUtils.showToast(this,getString(R.string.string_password_rules))
                return@setOnClickListener
            }
            if (!include_protocol_2.cbx_protocol.isChecked){
                // The dialog callback only ticks the box and does not retry the login; the user
                // must click again.
                DialogUtil.showBottomProtocolDialog(this){
                    include_protocol_2.cbx_protocol.isChecked=true
                }
                return@setOnClickListener
            }
            if (phone.isNotEmpty()&&passWord.isNotEmpty()){
                // Password and phone are passed positionally as the fourth and sixth arguments;
                // the rest are fixed literals.
                mPresenter.login("phone","aphone","",passWord,"",phone,"","","","city","","")
            }

        }
    }
    /**
     * 设置登录按钮不可用
     */
    private fun setBtnUnable(){
        // The click listener stays attached, but a disabled view receives no clicks until
        // setBtnEnable runs again.
        btn_login.isEnabled = false
        btn_login.setBackgroundResource(R.drawable.bg_btn_primary_trans_12radius)
        btn_login.setTextColor(getColor(R.color.textPrimary_translucency))
    }

    override fun loginSuccess(bean: LoginResponseBean) {
        LoginUtils.isLoginSuccess(this,bean)
        this.finish()
    }

    override fun showError(msg: String, errorCode: Int) {
        // super with the LoginView qualifier picks the interface's default showError rather than
        // BaseActivity's.
        super<LoginContract.LoginView>.showError(msg, errorCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the presenter's reference to this activity once it is destroyed.
        mPresenter.detachView()
    }
}
