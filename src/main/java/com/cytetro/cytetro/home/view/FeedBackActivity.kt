/*
 * Shows a list of feedback categories fetched through the presenter, and opens a report screen for
 * the category the user taps. initView attaches the activity to the presenter and requests the
 * list. The presenter then calls getFeedBackListSuccess, which fills the list and sets the contact
 * text. The presenter is detached in onDestroy.
 */
package com.cytetro.cytetro.home.view

import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.FeedBackListBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.util.IntentUtils

class FeedBackActivity : BaseTitleActivity(), MineContract.View {

    val mPresenter by lazy { MinePresenter() }
    private var listData1: MutableList<MutableMap<String, String>>? = null

    override fun getTitleText(): String = "意见反馈"

    override fun layoutId(): Int = R.layout.activity_feed_back

    override fun initView() {
        super.initView()
        // The view is attached before the request is made, so the result has a view to reach.
        mPresenter.attachView(this)
        mPresenter.getFeedBackList()
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun getFeedBackListSuccess(feedBackListBean: FeedBackListBean) {
        setListData1(feedBackListBean)
        findViewById<TextView>(R.id.tv_contact).text = feedBackListBean.service_contact

    }

    /**
     * Each category becomes a map with one entry under the key "text", which SimpleAdapter binds
     * to the item's text view.
     */
    private fun setListData1(feedBackListBean: FeedBackListBean) {
        listData1 = ArrayList()
        for (f in feedBackListBean.list) {
            val map = HashMap<String, String>()
            map["text"] = f.type_title
            listData1?.add(map)
        }
        findViewById<ListView>(R.id.list_round_1).adapter = SimpleAdapter(
            applicationContext,
            listData1,
            R.layout.main_tab_setting_list_item,
            arrayOf("text"),
            intArrayOf(R.id.setting_list_item_text)
        )
        // The click position indexes the bean's list directly; rows and categories stay aligned
        // because both come from the same list in the same order.
        findViewById<ListView>(R.id.list_round_1).setOnItemClickListener { parent, view, position, id ->
            //跳转意见反馈
            IntentUtils.intentToReport(
                this, "REPORT_PAGE_TYPE_FEEDBACK",
                0, feedBackListBean.list[position].feedback_type, feedBackListBean.list[position].type_title, feedBackListBean.list[position].hint
            )
        };
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
