/*
 * Asks for an SMS code before a pay password is set. The view shows the stored phone number masked
 * and read-only. When the inherited code check succeeds, it opens SetLoginPassWordActivity
 * carrying this screen's type and the verified code, then closes itself.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.login.view.SetLoginPassWordActivity
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextUtil

class SetPayPwdVerifyActivity : BaseVerifyCodeActivity() {

    var type = ""

    override fun initData() {
        // A missing extra becomes the text "null", which is forwarded unchanged in
        // checkVerifyCodeSuccess.
        type = "${intent.getStringExtra("type")}"
    }

    override fun initView() {
        super.initView()

        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title).text = "设置支付密码验证"
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).text = "需要向你的手机号发送验证码"
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content)
            .setText(TextUtil.addPhoneSecret(MMKVUtil.phoneNumber))
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<ImageView>(R.id.img_clear).visibility = View.GONE

        // A null key listener stops typing, so the masked number cannot be edited.
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).setKeyListener(null)

        setBtnDoneClick("0")
    }

    override fun checkVerifyCodeSuccess(bean: PhoneBean) {
        val intent = Intent(this, SetLoginPassWordActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("verify_code", bean.code)
        startActivity(intent)
        // Finishing here means Back from the next screen skips this verification step.
        finish()
    }

}
