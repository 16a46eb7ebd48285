/*
 * A settings screen made of three rounded lists plus account-safety and logout rows. Each
 * setListData method fills a list of single-key maps whose "text" value is bound to
 * setting_list_item_text through a SimpleAdapter. It then attaches a click listener that switches
 * on position, so the order in which maps are added must match the when branches. Web entries read
 * their URL from MMKVUtil.configAgreeBean at tap time, not when the list is built.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.SimpleAdapter
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.RoundeItemListView

class SettingActivity : BaseTitleWithoutStatusActivity() {
    /**
     * Rows backing the three adapters; each is set once, when initView calls the matching
     * setListData method.
     */
    private var listData1: MutableList<Map<String, String>>? = null
    private var listData2: MutableList<Map<String, String>>? = null
    private var listData3: MutableList<Map<String, String>>? = null
    override fun layoutId(): Int = R.layout.activity_setting

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        val rl_account_safe = findViewById<RelativeLayout>(R.id.rl_account_safe)
        rl_account_safe.setOnClickListener {
            val intent = Intent(this, AccountSafeActivity::class.java)
            startActivity(intent)
        }

        setListData1()
        setListData2()
        setListData3()

        val rl_login_out = findViewById<RelativeLayout>(R.id.rl_login_out)
        rl_login_out.setOnClickListener {
            // Logout is handed to LoginUtils with this activity as context.
            LoginUtils.loginOut(this)
        }
    }

    override fun getTitleText(): String {
        return "设置"
    }

    override fun start() {
    }

    /**
     * Two rows: position 0 opens recommendation settings, position 1 opens push settings.
     */
    private fun setListData1() {
        listData1 = ArrayList<Map<String, String>>()
        var map = HashMap<String, String>()
        map.put("text", "个性化内容推荐")
        listData1?.add(map)

        map = HashMap<String, String>()
        map.put("text", "推送通知设置")
        listData1?.add(map)

        // The key "text" in each map fills the view with id setting_list_item_text in each
        // inflated row.
        val adapter1 = SimpleAdapter(getApplicationContext(), listData1, R.layout.main_tab_setting_list_item,
            arrayOf("text"), intArrayOf(R.id.setting_list_item_text))

        val list_round_1 = findViewById<RoundeItemListView>(R.id.list_round_1)
        list_round_1.adapter = adapter1

        // A position with no branch does nothing.
        list_round_1.setOnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    val intent = Intent(this, PersonalRecommendActivity::class.java)
                    startActivity(intent)
                }

                1 -> {
                    val intent = Intent(this, PushNotifySetActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Five rows, each opening a web page whose URL is a field of the stored config bean.
     */
    private fun setListData2() {
        listData2 = ArrayList<Map<String, String>>()
        var map = HashMap<String, String>()
        map.put("text", "用户协议")
        listData2?.add(map)

        map = HashMap<String, String>()
        map.put("text", "隐私政策")
        listData2?.add(map)

        map = HashMap<String, String>()
        map.put("text", "规则中心")
        listData2?.add(map)

        map = HashMap<String, String>()
        map.put("text", "个人信息收集清单")
        listData2?.add(map)

        map = HashMap<String, String>()
        map.put("text", "第三方信息共享清单")
        listData2?.add(map)

        val adapter2 = SimpleAdapter(getApplicationContext(), listData2, R.layout.main_tab_setting_list_item,
            arrayOf("text"), intArrayOf(R.id.setting_list_item_text))

        val list_round_2 = findViewById<RoundeItemListView>(R.id.list_round_2)
        list_round_2.adapter = adapter2

        list_round_2.setOnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    val configAgreeBean = MMKVUtil.configAgreeBean
                    // With no stored config bean, the safe call gives null and toString turns it
                    // into the text "null", which is passed on as the URL; the same holds for each
                    // web branch below.
                    IntentUtils.intentToWebViewActivity(this, configAgreeBean?.user_agree.toString(), "用户协议")
                }

                1 -> {
                    val configAgreeBean = MMKVUtil.configAgreeBean
                    IntentUtils.intentToWebViewActivity(this, configAgreeBean?.privacy_policy.toString(), "隐私政策")
                }

                2 -> {
                    val configAgreeBean = MMKVUtil.configAgreeBean
                    IntentUtils.intentToWebViewActivity(this, configAgreeBean?.rules_center.toString(), "规则中心")
                }

                3 -> {
                    val configAgreeBean = MMKVUtil.configAgreeBean
                    IntentUtils.intentToWebViewActivity(this, configAgreeBean?.personal_collect.toString(), "个人信息收集清单")
                }

                4 -> {
                    val configAgreeBean = MMKVUtil.configAgreeBean
                    IntentUtils.intentToWebViewActivity(this, configAgreeBean?.third_collect.toString(), "第三方信息收集")
                }
            }
        }
    }

    private fun setListData3() {
        listData3 = ArrayList<Map<String, String>>()
        var map1 = HashMap<String, String>()

        map1 = HashMap<String, String>()
        map1.put("text", "意见与反馈")
        listData3?.add(map1)

        map1 = HashMap<String, String>()
        map1.put("text", "侵权投诉指引")
        listData3?.add(map1)

        map1 = HashMap<String, String>()
        // The label is built from the app_name resource, so it follows the app's localized name.
        map1.put("text", "关于" + getString(R.string.app_name))
        listData3?.add(map1)

        val adapter3 = SimpleAdapter(getApplicationContext(), listData3, R.layout.main_tab_setting_list_item,
            arrayOf("text"), intArrayOf(R.id.setting_list_item_text))

        val list_round_3 = findViewById<RoundeItemListView>(R.id.list_round_3)
        list_round_3.adapter = adapter3

        // Positions 0 and 2 open native screens; position 1 opens a web page from the config bean.
        list_round_3.setOnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> {
                    IntentUtils.intentToActivity(this, FeedBackActivity::class.java)
                }

                1 -> {
                    val configAgreeBean = MMKVUtil.configAgreeBean
                    IntentUtils.intentToWebViewActivity(this, configAgreeBean?.tort_report.toString(), "侵权投诉指引")
                }

                2 -> {
                    IntentUtils.intentToActivity(this, AboutActivity::class.java)
                }
            }
        }
    }
}
