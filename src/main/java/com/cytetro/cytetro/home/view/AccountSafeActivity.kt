/*
 * Lists the account rows and opens a screen for each row tapped. The list is rebuilt in onResume,
 * so returning from the password or phone screens shows the current password flag and masked phone
 * from MMKVUtil.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.AccountAdapter
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.login.view.SetLoginPassWordActivity
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TextUtil
import com.cytetro.cytetro.widget.RoundeItemListView

/**
 * 账号与安全: account, login password, phone, third-party binding and closing the account.
 * AccountAdapter styles the rows by position, so the order here is fixed.
 */
class AccountSafeActivity : BaseTitleWithoutStatusActivity() {

    override fun layoutId(): Int = R.layout.activity_account_safe

    override fun getTitleText(): String = "账号与安全"

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // The same masked number fills both the account row and the phone row.
        val phone = TextUtil.addPhoneSecret(MMKVUtil.phoneNumber)
        val listData = mutableListOf<Map<String, String>>(
            mapOf("text" to "账号", "content" to phone),
            mapOf("text" to "登录密码", "content" to if (MMKVUtil.getIsPassWord()) "已设置" else "未设置"),
            mapOf("text" to "手机号", "content" to phone),
            mapOf("text" to "第三方账号绑定", "content" to ""),
            mapOf("text" to "注销账号")
        )
        val listRound = findViewById<RoundeItemListView>(R.id.list_round_1)
        listRound.adapter = AccountAdapter(this, R.layout.main_tab_setting_list_item, listData)
        // Position 0, the account row, has no action.
        listRound.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                1 -> {
                    val intent = Intent(this, ModifyPassWordActivity::class.java)
                    // Opens the password screen in modify mode if a password is already set, and
                    // in set-new mode otherwise.
                    intent.putExtra(
                        SetLoginPassWordActivity.TYPE,
                        if (MMKVUtil.getIsPassWord()) SetLoginPassWordActivity.TYPE_MODIFY_PASSWORD
                        else SetLoginPassWordActivity.TYPE_SET_NEW
                    )
                    startActivity(intent)
                }
                2 -> startActivity(Intent(this, ModifyPhoneActivity::class.java))
                3 -> startActivity(Intent(this, SocialBindActivity::class.java))
                4 -> startActivity(Intent(this, CancelAccountNotifyActivity::class.java))
            }
        }
    }

    override fun start() {
    }
}
