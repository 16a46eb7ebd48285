/*
 * Login entry screen: a close button, a login button gated on the protocol checkbox, and a link to
 * phone-number login. A protocol sentence is turned into coloured, clickable parts with spans.
 * When the checkbox is unchecked, tapping login opens a bottom protocol dialog, and its callback
 * ticks the box.
 */
package com.cytetro.cytetro.login.view

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil

/**
 * 登录选择界面
 */
class LoginActivity : BaseActivity() {

    companion object {
        const val ACCOUNT_TYPE_PHONE = "phone"
        const val ACCOUNT_TYPE_PHONE_ONE_KEY = "one_key"

        const val PLAT_TYPE = "aphone"
    }

    private var mContext: Context? = null


    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {

    }

    override fun initView() {
        mContext = this
        findViewById<ImageView>(R.id.img_close).setOnClickListener { finish() }

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.cbx_protocol).isChecked) {
                DialogUtil.showBottomProtocolDialog(this@LoginActivity) {
                    findViewById<CheckBox>(R.id.cbx_protocol).isChecked = true
                }
            }
        }
        findViewById<TextView>(R.id.tv_account_pw_login).setOnClickListener {
            startActivity(Intent(this@LoginActivity, PhoneNumberLoginActivity::class.java))
        }

        initTvProtocol()
    }

    override fun start() {

    }


    private fun initTvProtocol() {
        // Without LinkMovementMethod, taps on the ClickableSpans below would not reach their
        // onClick.
        findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
        val style = SpannableStringBuilder()
        //设置文字
        style.append(getString(R.string.string_protocol))
        // Every span offset below must lie within this length, or setSpan throws.
        val allLength = getString(R.string.string_protocol).length
        //设置部分文字颜色
        val foregroundColorSpan = ForegroundColorSpan(getColor(R.color.textNormal))
        // Colours characters 0–2. Character 3 is covered by neither colour span.
        style.setSpan(
            foregroundColorSpan,
            0,
            3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        val colorSpan = ForegroundColorSpan(getColor(R.color.text_protocol))
        style.setSpan(
            colorSpan,
            4,
            allLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //设置部分文字点击事件
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        // Offsets come from the lengths of string_protocol_1 (L1) and string_protocol_2 (L2), so
        // the three link ranges are [4, L1+4), [L1+5, L1+5+L2) and [L1+6+L2, allLength). For
        // example, with L1=6 and L2=4 the ranges are [4,10), [11,15) and [16, allLength). The
        // single character between each pair is left unclickable. getSpanFlags on a span that is
        // not yet attached returns 0.
        style.setSpan(
            clickableSpan,
            4,
            getString(R.string.string_protocol_1).length + 4,
            style.getSpanFlags(clickableSpan)
        )

        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // If configAgreeBean is null, the safe call with toString passes the text "null"
                // as the URL.
                IntentUtils.intentToWebViewActivity(this@LoginActivity, MMKVUtil.configAgreeBean?.privacy_policy.toString(), "隐私政策")
            }
        }
        style.setSpan(
            clickableSpan1,
            getString(R.string.string_protocol_1).length + 5,
            getString(R.string.string_protocol_1).length + 5 + getString(R.string.string_protocol_2).length,
            style.getSpanFlags(clickableSpan1)
        )

        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, ForgetPasswordActivity::class.java)
                startActivity(intent)
            }
        }
        style.setSpan(
            clickableSpan2,
            getString(R.string.string_protocol_1).length + 5 + getString(R.string.string_protocol_2).length + 1,
            allLength,
            style.getSpanFlags(clickableSpan2)
        )

        //配置给TextView
        findViewById<TextView>(R.id.tv_protocol).text = style
    }
}
