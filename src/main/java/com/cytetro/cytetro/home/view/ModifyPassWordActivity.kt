/*
 * Verifies the stored phone number before the login password is changed, using the verify-code
 * flow of BaseVerifyCodeActivity. initData reads the "type" extra. initView sets the title and
 * shows a masked, read-only phone field. A successful code check forwards type and verify_code to
 * SetLoginPassWordActivity and closes this screen.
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

class ModifyPassWordActivity : BaseVerifyCodeActivity() {
    var type: String = ""
    override fun initData() {
        // getStringExtra returns null when the extra is absent, and the template turns that into
        // "null", so type is never null.
        type = "${intent.getStringExtra("type")}"
    }

    override fun initView() {
        super.initView()

        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_title).text = "修改登录密码"
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.tv_subtitle).text = "为确保账户安全,请验证当前号码"
        findViewById<View>(R.id.include_title).findViewById<ImageView>(R.id.img_close).setOnClickListener {
            this.finish()
        }
        // The stored number is masked by TextUtil.addPhoneSecret. The clear icon is hidden and
        // keyListener is nulled, so the user cannot edit the field.
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content)
            .setText(TextUtil.addPhoneSecret(MMKVUtil.getPhoneNumber()))
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<ImageView>(R.id.img_clear).visibility = View.GONE
        findViewById<View>(R.id.include_phone_verifycode_send).findViewById<EditText>(R.id.edt_content).keyListener = null
        // Passes "0" to the confirm-button setup, where ModifyPhoneActivity passes "1".
        setBtnDoneClick("0")


    }

    override fun checkVerifyCodeSuccess(bean: PhoneBean) {
        val intent = Intent(this, SetLoginPassWordActivity::class.java)
        // Forwarded unchanged, so a missing extra reaches the next screen as the text "null".
        intent.putExtra("type", type)
        intent.putExtra("verify_code", verify_code)
        startActivity(intent)
        // Finishing here means the back button skips this verification step.
        this.finish()
    }


}
