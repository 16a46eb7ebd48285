/*
 * Lets the user enter and confirm a login password, then sends it through the presenter's
 * modifyPassWord with a phone number and verification code taken from the launching intent.
 * initData reads the extras, and initView then builds the title bar for the chosen mode and the
 * two password fields. Two text watchers keep pwd1 and pwd2 current and switch the done button's
 * style. The click handler re-checks both fields before the request is sent. On success the screen
 * posts ChangePwdSuccessEvent, records that a password is set and closes. The presenter is
 * attached in initView and detached in onDestroy.
 */
package com.cytetro.cytetro.login.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.ChangePwdSuccessEvent
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.PrimaryButton

import org.greenrobot.eventbus.EventBus

/**
 * 设置登录密码
 */
class SetLoginPassWordActivity : BaseSetPassWordActivity() {

    /**
     * Intent extra keys and the two values of TYPE that initView handles.
     */
    companion object {
        // 状态值
        const val TYPE = "type"

        // 设置新密码
        const val TYPE_SET_NEW = "set_new"

        // 修改密码
        const val TYPE_MODIFY_PASSWORD = "modify_password"

        // 手机号码
        const val KEY_PHONE = "key_phone"
        const val VERIFY_CODE = "verify_code"

    }

    // 状态值
    var type = ""

    /**
     * Verification code passed straight through to modifyPassWord.
     */
    var code = ""
    /**
     * Empty when the extra is absent, in which case the click handler falls back to
     * MMKVUtil.getPhoneNumber().
     */
    var phone = ""


    // 第一次输入密码
    var pwd1 = ""

    // 再次输入密码
    var pwd2 = ""

    /**
     * Runs before initView, which reads type to choose the title layout.
     */
    override fun initData() {
        type = "${intent.getStringExtra(TYPE)}"
        code = "${intent.getStringExtra(VERIFY_CODE)}"
        phone = intent.getStringExtra(KEY_PHONE) ?: ""
    }

    override fun initView() {
        super.initView()
        // Paired with detachView in onDestroy.
        mPresenter.attachView(this)
        // The button starts in the disabled style because both fields are empty at first.
        findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()

        // A type other than these two values runs neither branch, so the title texts and icons
        // stay as the layout defines them.
        when (type) {
            // Setting a new password: the close icon is hidden and the top-right "set in the
            // future" text closes the screen instead.
            TYPE_SET_NEW -> {
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title)
                    .text = getString(R.string.string_set_login_password)
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle)
                    .text = getString(R.string.string_password_rules)
                findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).visibility = View.GONE

                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_right_top)
                    .text = getString(R.string.string_set_in_the_future)
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_right_top)
                    .setOnClickListener {
                        finish()
                    }
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_right_top)
                    .visibility = View.VISIBLE
            }

            // Modifying a password: the close icon is shown and the top-right action is hidden.
            TYPE_MODIFY_PASSWORD -> {
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title)
                    .text = "修改登录密码"
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle)
                    .text = getString(R.string.string_password_rules)
                findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).visibility = View.VISIBLE
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_right_top).visibility = View.GONE
            }
        }


        // Both included field layouts share the same child ids, so each lookup goes through its
        // include container.
        findViewById<View>(R.id.include_edt_1).findViewById<TextView>(R.id.tv_edt_title).text =
            getString(R.string.string_password)
        findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).hint =
            getString(R.string.string_input_password)
        findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).inputType = 0x81

        findViewById<View>(R.id.include_edt_2).findViewById<TextView>(R.id.tv_edt_title).text =
            getString(R.string.string_confirm_password)
        findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).hint =
            getString(R.string.string_confirm_password_again)
        findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).inputType = 0x81

        // One watcher per field, so the button state updates whichever field the user edits last.
        val edt1 = findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content)
        //监听输入
        setEditText(edt1)
        val edt2 = findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content)
        //监听第二次输入
        setEditText2(edt2)

        // The click handler checks the text again on its own, without relying on the button's
        // style.
        findViewById<PrimaryButton>(R.id.btn_done).setOnClickListener {
            // Both fields must pass TextUtil.ischeckPwd; if either fails, the else branch turns
            // the rules subtitle red.
            if (TextUtil.ischeckPwd(findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).text.toString())
                        &&
                TextUtil.ischeckPwd(findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).text.toString())
            ) {
                // Both fields pass the rule check but differ, so a toast is shown and no request
                // is sent.
                if (findViewById<View>(R.id.include_edt_1).findViewById<EditText>(R.id.edt_content).text.toString() !=
                    findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).text.toString()
                ) {
                    ToastUtils.showToast(this, "两次输入的密码不一致")
                    return@setOnClickListener
                }

                // Sends the intent phone or, if empty, the stored phone number, plus the confirmed
                // password and the verification code.
                mPresenter.modifyPassWord(
                    if (phone.isEmpty()) MMKVUtil.getPhoneNumber()
                    else phone,
                    findViewById<View>(R.id.include_edt_2).findViewById<EditText>(R.id.edt_content).text.toString(),
                    code
                )
            } else {
                findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).setTextColor(getColor(R.color.alert))
            }

        }

        //监听点击
        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
    }

    fun setEditText(edt: EditText) {
        edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Stores this field's text in pwd1, then enables the button only if both passwords
            // pass ischeckPwd and are equal. For example, with pwd2 "abc12345", typing "abc1234"
            // keeps the button disabled; the final "5" makes the texts equal and enables it, if
            // ischeckPwd accepts that value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pwd1 = s.toString()
                if (TextUtil.ischeckPwd(s.toString()) && TextUtil.ischeckPwd(pwd2) && TextUtils.equals(
                        s.toString(),
                        pwd2
                    )
                ) {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                } else {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    fun setEditText2(edt: EditText) {
        edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Mirror of the first watcher: stores pwd2 and compares it with the last seen pwd1.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                pwd2 = s.toString()
                if (TextUtil.ischeckPwd(s.toString()) && TextUtil.ischeckPwd(pwd1) && TextUtils.equals(
                        s.toString(),
                        pwd1
                    )
                ) {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnEnableStyle()
                } else {
                    findViewById<PrimaryButton>(R.id.btn_done).setBtnUnEnableStyle()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun start() {

    }

    /**
     * Called by the presenter once modifyPassWord succeeds. It tells subscribers through EventBus
     * and saves the "is_password" flag in MMKV before closing.
     */
    override fun modifyPassWordSuccess(bean: PhoneBean) {
        ToastUtils.showToast(this, "已设置新密码")
        EventBus.getDefault().post(ChangePwdSuccessEvent())
        MMKVUtil.encode("is_password", true)
        finish()
    }

    /**
     * Detaches the presenter so later callbacks don't reach this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
