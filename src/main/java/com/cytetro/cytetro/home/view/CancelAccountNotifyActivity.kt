/*
 * Shows the account-cancellation notice before verification. initView loads the cancel_apply URL
 * from the stored config into a web view, lets the protocol checkbox gate the apply button, and
 * links the second protocol text to the cancel_intro page. Apply opens CancelAccountVerifyActivity
 * and finishes this screen, so backing out of verification does not return here. The config is
 * read once at the start of initView and captured by the click listener, so that listener keeps
 * using that snapshot.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.web.CustomWebView

class CancelAccountNotifyActivity : BaseTitleActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_cancel_account_notify
    }

    override fun getTitleText(): String {
        return "注销账号申请"
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun initView() {
        // May be null; every use below checks each level for null and silently does nothing when a
        // value is missing.
        val configAgreeBean = MMKVUtil.getConfigAgreeBean();
        // Looks up the title inside include_title_bar, so it reaches that bar's tv_title rather
        // than any other view with the same id.
        findViewById<View>(R.id.include_title_bar).findViewById<TextView>(R.id.tv_title).text =
            getTitleText()

        // Load web view cancel apply content
        if (configAgreeBean != null) {
            val cancelApplyUrl = configAgreeBean.cancel_apply
            if (cancelApplyUrl != null) {
                findViewById<CustomWebView>(R.id.cancel_webView).loadUrl(cancelApplyUrl)
            }
        }

        // Listener when checkbox is changed
        findViewById<CheckBox>(R.id.cbx_protocol).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Enabled state and text colour change together, so a checked box gives an
                // enabled, primary-coloured button and an unchecked box a disabled, weak-coloured
                // one.
                findViewById<Button>(R.id.btn_apply).isEnabled = true
                findViewById<Button>(R.id.btn_apply).setTextColor(getColor(R.color.textPrimary))
            } else {
                findViewById<Button>(R.id.btn_apply).isEnabled = false
                findViewById<Button>(R.id.btn_apply).setTextColor(getColor(R.color.textWeak))
            }
        }

        // Listener to toggle checkbox when text is clicked
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            // performClick toggles the checkbox and fires its checked-change listener, so tapping
            // the label acts exactly like tapping the box.
            findViewById<CheckBox>(R.id.cbx_protocol).performClick()
        }

        findViewById<TextView>(R.id.tv_protocol_2).setOnClickListener {
            if (configAgreeBean != null) {
                val cancelIntroUrl = configAgreeBean.cancel_intro
                if (cancelIntroUrl != null) {
                    // Opens the web page only when the config, cancel_intro and link_url are all
                    // non-null; otherwise the tap has no effect.
                    val url = cancelIntroUrl.link_url
                    if (url != null) {
                        IntentUtils.intentToWebViewActivity(this, url)
                    }
                }
            }
        }

        // Listener when button is clicked, proceed to Phone Verify Activity
        findViewById<Button>(R.id.btn_apply).setOnClickListener {
            val intent = Intent(this, CancelAccountVerifyActivity::class.java)
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }

    }

    /**
     * Fixed multi-line text of three numbered condition groups with sub-items, separated by
     * newlines.
     */
    var content: String = "为保证你的账号安全，在你提交的注销申请生效前，需同时满足以下条件：\n" +
            "\n" +
            "1、账号处于安全状态\n" +
            "1.1  发起注销申请的设备是常用设备;\n" +
            "1.2 近几次登录的设备、登录时的IP地址没有频繁变化。\n" +
            "\n" +
            "2、账号财产已结清\n" +
            "2.1 不存在正在售卖或者预售中的作品；\n" +
            "2.2 不存在待结清的创作收益；\n" +
            "2.3 不存在未处理或未结清的退款订单；\n" +
            "2.4 不存在其他欠款、未结清的资金或虚拟权。\n" +
            "\n" +
            "3、账号不存在未处理完毕的纠纷\n" +
            "3.1 不存在未处理的侵权投诉；\n" +
            "3.2 不存在未处理的用户举报;\n" +
            "3.3 不存在其他未处理的举报、诉讼、仲裁等。"
}
