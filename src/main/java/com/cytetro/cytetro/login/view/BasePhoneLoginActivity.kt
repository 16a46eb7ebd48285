/*
 * Abstract base for phone-number entry screens. initView focuses the number field, opens the
 * keyboard and wires the close and get-verify-code buttons. Moving on needs a valid number and a
 * ticked protocol box; accepting the protocol dialog ticks it and proceeds. gotoVerifyCode then
 * opens VerifyCodeActivity with the number and type. Subclasses supply type through setBtnEnable.
 */
package com.cytetro.cytetro.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.setProtocolView
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.util.ToastUtils
import kotlinx.android.synthetic.main.activity_login_phone.*
import kotlinx.android.synthetic.main.activity_login_phone.view.*

/**
 * 手机号码的基类
 */
abstract class BasePhoneLoginActivity :BaseActivity(){
    companion object{
        /**
         * Bundle keys used by gotoVerifyCode; the receiving screen must read the same strings.
         */
        var PHONE="phone"
        var TYPE="type"
        /**
         * Values a subclass can pass as type to setBtnEnable.
         */
        const val TYPE_LOGIN="login"
        const val TYPE_MODIFY_PHONE="modify_phone"

    }
    override fun layoutId(): Int {
        return R.layout.activity_login_phone
    }

    // Stays null until setBtnEnable is called, and a null type is then put into the bundle.
    private var type:String?=null
    override fun initView() {
        showKeyBoard()
        include_title.img_close.setOnClickListener { finish() }
        setProtocolView(this,include_protocol_2)
        btn_get_verify_code.setOnClickListener {
            val phoneNumber=edt_content.text.toString()
            // A valid, accepted number proceeds. An invalid number shows a toast whatever the
            // checkbox says. Only a valid, unaccepted number opens the dialog.
            if (TextUtil.isPhoneNumber(phoneNumber)&&cbx_protocol.isChecked){
                gotoVerifyCode()
            }else if (!TextUtil.isPhoneNumber(phoneNumber)){
                ToastUtils.showToast(this,"请输入正确的手机号")
            }else if (!cbx_protocol.isChecked){
                val content=edt_content
                closeKeyBord(content)
                //打开注册协议和隐私
                DialogUtil.showBottomProtocolDialog(this){
                    cbx_protocol.isChecked=true
                    // Unlike the password screen, accepting here continues straight to the
                    // verification screen.
                    gotoVerifyCode()
                }
            }
        }

        // This watcher only toggles the clear icon; it does no validation.
        include_edt.edt_content.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length=s?.length?:0
                include_edt.img_clear.visibility=if(length <=0) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }
    /**
     * 跳转到验证码输入界面
     */
    fun gotoVerifyCode(){
        val intent= Intent(this,VerifyCodeActivity::class.java)
        val bundle=Bundle()
        //把手机号带到验证码输入界面
        bundle.putString(PHONE, edt_content.text.toString())
        bundle.putString(TYPE,type)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun showKeyBoard() {
        // post defers this setup until the view's message queue runs, while openKeyBord below is
        // called right away.
        edt_content.post {
            edt_content.performClick()
            edt_content.isFocusable = true
            edt_content.isFocusableInTouchMode = true
            edt_content.requestFocus()
            edt_content.requestFocusFromTouch()
            edt_content.setSingleLine(true)
            edt_content.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(11)))
            edt_content.setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        val content = edt_content
        openKeyBord(content, this)
    }

    /**
     * 设置获取验证码按钮可用
     */
    fun setBtnEnable(text:CharSequence,type:String){
        // Stored only for gotoVerifyCode to forward.
        this.type=type
        btn_get_verify_code.setBackgroundResource(R.drawable.bg_btn_primary_12)
        btn_get_verify_code.setTextColor(getColor(R.color.textPrimary))
    }
    /**
     * 设置获取验证码按钮不可用
     */
    fun setBtnUnable(){
        // Only restyles the button and never sets isEnabled, so clicks still reach the handler and
        // its own checks.
        btn_get_verify_code.setTextColor(getColor(R.color.textPrimary_translucency))
        btn_get_verify_code.setBackgroundResource(R.drawable.bg_btn_primary_trans_12radius)
    }
}
