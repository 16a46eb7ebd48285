/*
 * Shows the detail page of one station notice, which arrives as a JSON string in the
 * CONTENT_STATION intent extra. initData parses that string with Gson into extendBean. initView
 * then fills the page from the bean: the content title, a "look more" link, a list of name/value
 * rows, an optional appeal button in the title bar, and an optional follow-up button. initView
 * reads the lateinit extendBean, so it only works after initData has assigned it.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.SimpleAdapter
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.MsgTypeStationServiceContent
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.router.RouterUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.widget.RoundeItemListView
import com.angcyo.dsladapter.className
import com.google.gson.Gson

/**
 * 文  件 名： StationNoticeActivity
 * 文件说明： 消息通知-系统通知-服务通知-站内信所跳转的站内信详情界面
 */
class StationNoticeActivity : BaseTitleActivity() {
    companion object {
        const val CONTENT_STATION = "content_station"
    }

    val TAG = Companion.className()


    /**
     * Assigned only in initData, and only when the extra text is non-empty.
     */
    lateinit var extendBean: MsgTypeStationServiceContent

    override fun getTitleText(): String {
        return "站务通知详情" //标题栏文字
    }

    override fun layoutId(): Int {
        return R.layout.activity_station_notice //页面布局
    }

    private var extend: String = ""//传过来的数据
    override fun initData() {
        // The string template turns a missing extra into the text "null". The empty check below
        // therefore skips only an extra that is present but empty.
        extend = "${intent.getStringExtra(CONTENT_STATION)}"
        LogUtils.e("extend:" + extend)
        if (extend.isNotEmpty()) {
            extendBean = Gson().fromJson(
                extend,
                MsgTypeStationServiceContent::class.java
            )
        }
    }

    override fun start() {
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_content_title).text = extendBean.content
        //查看详情
        findViewById<TextView>(R.id.tv_look_more).text = extendBean.url_name
        // A null url is passed to the router as an empty string.
        findViewById<TextView>(R.id.tv_look_more).setOnClickListener {
            RouterUtils.intentToUrlActivity(
                this@StationNoticeActivity,
                extendBean.url ?: ""
            )
        }
        // The link and its arrow are shown or hidden together. When url is null or empty, the
        // click listener above stays attached but cannot be reached.
        if (extendBean.url.isNullOrEmpty()) {

            findViewById<TextView>(R.id.tv_look_more).visibility = View.GONE
            findViewById<ImageView>(R.id.img_arrow).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_look_more).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_arrow).visibility = View.VISIBLE
        }
        setListData1()//设置listview
        //判断是否可申诉
        if (extendBean.can_appeal) {
            // The title bar's save button is reused as the appeal entry. When can_appeal is false,
            // this code does not touch its visibility.
            findViewById<View>(R.id.include_title_bar)
                .findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
            findViewById<View>(R.id.include_title_bar)
                .findViewById<TextView>(R.id.tv_save).text = "我要申诉"
            findViewById<View>(R.id.include_title_bar)
                .findViewById<TextView>(R.id.tv_save)
                .setBackgroundColor(getColor(R.color.white))
            findViewById<View>(R.id.include_title_bar)
                .findViewById<TextView>(R.id.tv_save).setOnClickListener {
                    // Both the raw JSON (extend) and the parsed type are forwarded, so the report
                    // page gets the whole notice payload.
                    IntentUtils.intentToReport(
                        this,
                        "REPORT_PAGE_TYPE_COMPLAIN",
                        0,
                        extendBean.content_id,
                        extendBean.content,
                        complain_report_type = extendBean.type,
                        notifyExtendData = extend
                    )
                }
        }
        LogUtils.e("extendBean.next_name", extendBean.next_name)
        LogUtils.e("extendBean.next_url", extendBean.next_url)
        // There are three cases. With both next_name and next_url, a tap routes by the URL's
        // prefix. With only next_name, a tap opens the work detail for content_id. Otherwise the
        // button is hidden.
        if (!extendBean.next_name.isNullOrEmpty() && !extendBean.next_url.isNullOrEmpty()) {

            findViewById<TextView>(R.id.tv_go_change).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_go_change).text = extendBean.next_name
            findViewById<TextView>(R.id.tv_go_change).setOnClickListener {
                // Links starting with "cytetro" go through the router. Links starting with "http"
                // open in the web view, which covers "https" too. A next_url with neither prefix
                // gets a visible button that does nothing when tapped.
                if (extendBean.next_url.startsWith("cytetro"))
                    RouterUtils.intentToDetail(extendBean.next_url)
                else if (extendBean.next_url.startsWith("http"))
                    IntentUtils.intentToWebViewActivity(this@StationNoticeActivity, extendBean.next_url)

            }
        } else if (!extendBean.next_name.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_go_change).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_go_change).text = extendBean.next_name
            LogUtils.e(TAG, "2")
            findViewById<TextView>(R.id.tv_go_change).setOnClickListener {
                //跳转作品详情
                IntentUtils.intentToWorkDetailActivity(
                    this@StationNoticeActivity,
                    extendBean.content_id
                )
            }
        } else {

            findViewById<TextView>(R.id.tv_go_change).visibility = View.GONE
        }
        //点击查看协议
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            IntentUtils.intentToWebViewActivity(
                this@StationNoticeActivity,
                extendBean.rule_url
            )
        }

    }


    private var listData1: MutableList<MutableMap<String, String>>? = null


    /**
     * 设置信息条目的listview
     */
    private fun setListData1() {
        // A fresh list is built on each call, so calling again never duplicates rows.
        listData1 = ArrayList()
        var arrayList = extendBean.info_items

//循环组建数据源
        for (item in arrayList) {
            // The keys "text" and "content" must match the from-array given to SimpleAdapter
            // below. For example, an item with item_name "A" and item_content "B" becomes a row
            // with "A" in setting_list_item_text and "B" in tv_value.
            val map = HashMap<String, String>()
            map["text"] = item.item_name
            map["content"] = item.item_content
            listData1?.add(map)
        }

        // An empty info_items list leaves the list view with no rows.
        findViewById<RoundeItemListView>(R.id.list_round_1).adapter = SimpleAdapter(
            applicationContext, listData1, R.layout.item_order_detail_content,
            arrayOf("text", "content"), intArrayOf(R.id.setting_list_item_text, R.id.tv_value)
        )
        // The info rows only show text and do not react to taps.
        findViewById<RoundeItemListView>(R.id.list_round_1).onItemClickListener = null

    }
}
