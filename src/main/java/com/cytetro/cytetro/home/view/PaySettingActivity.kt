/*
 * Builds a payment settings screen with a two-row rounded list, "设置支付密码" (set payment password)
 * then "添加银行卡" (add bank card). Each row is a map whose "text" entry a SimpleAdapter binds into
 * the row layout. Both the list and its click handling are set up from initView, after the base
 * class's initView. Only the first row starts another screen, SetPayPwdVerifyActivity.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.widget.SimpleAdapter

import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.widget.RoundeItemListView

import java.util.HashMap

class PaySettingActivity : BaseTitleWithoutStatusActivity() {

    /**
     * Filled only in setListData1; each map's "text" key must match the adapter's from-array.
     */
    private var listData1: MutableList<Map<String, String>>? = null

    override fun getTitleText(): String = "支付设置"

    override fun layoutId(): Int = R.layout.activity_pay_setting

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        setListData1()
    }

    private fun setListData1() {
        listData1 = java.util.ArrayList()
        var map: java.util.HashMap<String, String> = HashMap()
        map["text"] = "设置支付密码"
        listData1?.add(map)
        // A new map is needed because the list keeps a reference to the first one; reusing it
        // would make both rows show the second text.
        map = HashMap()
        map["text"] = "添加银行卡"
        listData1?.add(map)
        // The order of entries in listData1 fixes the positions the click listener tests below.
        findViewById<RoundeItemListView>(R.id.list_round_1).adapter = SimpleAdapter(
            applicationContext, listData1, R.layout.main_tab_setting_list_item,
            arrayOf("text"), intArrayOf(R.id.setting_list_item_text)
        )
        findViewById<RoundeItemListView>(R.id.list_round_1).setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    val intent = Intent(this@PaySettingActivity, SetPayPwdVerifyActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    override fun start() {

    }


}
