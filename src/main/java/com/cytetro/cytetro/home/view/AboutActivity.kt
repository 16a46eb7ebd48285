/*
 * About screen: the title is "关于" plus the app name, and it shows the launcher icon with rounded
 * corners and the current version name. It has two rows: one checks the cached app config for a
 * newer version, the other opens the credential page in a web view. initData and start do nothing
 * here.
 */
package com.cytetro.cytetro.home.view

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SimpleAdapter
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.AppConfigInfoBean
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.util.AppUpdateUtils
import com.cytetro.cytetro.util.AppUtils
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.RoundeItemListView

class AboutActivity : BaseTitleWithoutStatusActivity() {
    companion object {}

    override fun getTitleText(): String {
        return "关于" + getString(R.string.app_name)
    }

    override fun layoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        super.initView()
        val imgIcon = findViewById<ImageView>(R.id.img_icon)
        // Draws the launcher icon with a corner radius of 24f.
        ImageLoadUtils.loadImageCorners(
            this,
            R.mipmap.icon_launcher,
            imgIcon,
            24f
        )
        findViewById<RelativeLayout>(R.id.rl_account_safe).setOnClickListener {
            // Uses only the config stored in MMKV under "appConfigInfoBean", so nothing is fetched
            // when the row is tapped.
            val configInfoBean =
                MMKVUtil.decodeParcelable("appConfigInfoBean", AppConfigInfoBean::class.java)
            if (configInfoBean != null) {
                // Offers an update only when the cached version_code is strictly greater than the
                // installed one: 12 against 11 triggers the check, 11 against 11 shows the toast.
                // A missing config or version_code is treated as up to date.
                if (configInfoBean.upgrade?.version_code != null && configInfoBean.upgrade?.version_code!! > AppUtils.getVerCode(this)) {
                    // Overwrites up_type on the decoded bean before it is passed to updateCheck.
                    configInfoBean.upgrade?.up_type = "suggest"
                    AppUpdateUtils.updateCheck(this, configInfoBean, true)
                } else {
                    ToastUtils.showToast(this, "已经是最新版本了")
                }
            } else {
                ToastUtils.showToast(this, "已经是最新版本了")
            }
        }
        // Produces text such as "V1.2.0" from the installed version name.
        findViewById<TextView>(R.id.tv_version).setText("V"+AppUtils.getVerName(this))
        findViewById<RelativeLayout>(R.id.rl_account_safe_2).setOnClickListener {
            val configsBean = MMKVUtil.configAgreeBean
            // If the bean or its credential is null, toString on the null gives the text "null" as
            // the page address.
            IntentUtils.intentToWebViewActivity(this, configsBean?.credential.toString(), "证照信息")
        }
    }

    override fun initData() {}

    override fun start() {}

    private fun setListData1() {
        val listData1 = ArrayList<Map<String, String>>()
        var map = HashMap<String, String>()
        map["text"] = "个性化内容推荐"
        listData1.add(map)
        map = HashMap()
        map["text"] = "推送通知设置"
        listData1.add(map)
        findViewById<RoundeItemListView>(R.id.list_round_1).setAdapter(
            SimpleAdapter(
                applicationContext, listData1,
                R.layout.main_tab_setting_list_item, arrayOf("text"),
                intArrayOf(R.id.setting_list_item_text)
            )
        )
        findViewById<RoundeItemListView>(R.id.list_round_1)
            .setOnItemClickListener { parent, view, position, id -> }
    }

}
