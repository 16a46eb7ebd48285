/*
 * Shows a paged list of group buys fetched through IPDetailPresenter, ten per request, and opens a
 * work's detail screen when a row is tapped. start() calls refreshData(), and its success callback
 * fills the adapter through initAdapter(bean). The adapter's load-more listener advances pageIndex
 * and calls loadMoreData(), whose callback appends rows. Subclasses change the list by overriding
 * initAdapter(), refreshData(), loadMoreData(), emptyViewClick() and the matching callbacks.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.MyCreateGroupBuyListAdapter
import com.cytetro.cytetro.home.bean.GroupBuyBean
import com.cytetro.cytetro.home.bean.GroupBuyListBean
import com.cytetro.cytetro.home.contract.IPDetailContract
import com.cytetro.cytetro.home.presenter.IPDetailPresenter
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

open class MyCreateGroupBuyListActivity : BaseRefreshActivity(), IPDetailContract.View {

    /**
     * Attached in initView() before any request is made and detached in onDestroy().
     */
    val mPresenter by lazy { IPDetailPresenter() }
    /**
     * Assigned by initAdapter() inside initView(), so reading it earlier throws.
     */
    lateinit var mAdapter: MyCreateGroupBuyListAdapter
    var index = 0
    var workType = 0

    override fun layoutId(): Int {
        return R.layout.activity_wish_list
    }

    override fun getTitleText(): String {
        return "我发起的拼团"
    }

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        setVerticalRecycler()
        findViewById<View>(R.id.white_mask).visibility = View.VISIBLE
        setEnableLoadMore(false)
        // This must come before the adapter is given to the RecyclerView and the load-more
        // listener is set, because both read mAdapter.
        initAdapter()
        findViewById<RecyclerView>(R.id.recycler_recommend).adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            pageIndex += 1
            loadMoreData()
        }
    }

    open fun initAdapter() {
        mAdapter = MyCreateGroupBuyListAdapter(6)
    }

    override fun start() {
        refreshData()
    }

    /**
     * Clears the old rows first, then requests the page at the current pageIndex.
     */
    override fun refreshData() {
        mAdapter.clearData()
        mPresenter.getGroupBuyCreateList(pageIndex, 10, "me_page");
    }

    override fun loadMoreData() {
        mPresenter.loadMoreGroupBuyCreateList(pageIndex, 10, "me_page");
    }

    override fun getGroupBuyCreateListSuccess(bean: GroupBuyListBean) {
        setRefresh(false)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initAdapter(bean)
    }

    override fun loadMoreGroupBuyCreateListSuccess(body: GroupBuyListBean) {
        super.loadMoreGroupBuyCreateListSuccess(body)
        setLoadingMore(false)
        // A null or empty page puts the footer in its end state; otherwise the footer goes back to
        // idle for the next scroll.
        if (body.list.isNullOrEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
        body.list?.let { mAdapter.addData(it as ArrayList<GroupBuyBean>) }
    }

    fun initAdapter(bean: GroupBuyListBean) {
        // A non-empty list replaces all rows; for example, has_next 0 stops paging at once. A null
        // or empty list shows the empty state instead.
        if (!bean.list.isNullOrEmpty()) {
            mLayoutStatusView?.showContent()
            mAdapter.setNewInstance(bean.list as ArrayList<GroupBuyBean>)
            // The listener is set again on every successful refresh. A tap passes the item's
            // work_id as a string and its work_type.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                mAdapter.getItem(position)?.let {
                    IntentUtils.intentToWorkDetailActivity(
                        this,
                        it.work_info.work_id.toString(),
                        it.work_info.work_type
                    )
                }
            }
            if (bean.has_next == 0) {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            emptyViewClick()
        }
    }

    open fun emptyViewClick() {
        // Only installs the empty state; its button opens PicSelect3TitleActivity with key_from 1,
        // and only when the login check passes.
        mLayoutStatusView?.showCustomError(
            R.drawable.empty_state_06,
            "暂时还没有内容哦～",
            "去发布"
        ) {
            if (IntentUtils.isLoginNotToLoginActivity(this)) {
                val intent = Intent(this, PicSelect3TitleActivity::class.java)
                intent.putExtra("key_from", 1)
                startActivity(intent)
            }
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        super<IPDetailContract.View>.showError(msg, errorCode)
        if (errorCode == 1006) {
            mAdapter.notifyDataSetChanged()
        }
        // A failed load-more gives its page number back, so the same page is asked for again.
        if (mAdapter.loadMoreModule.isLoading) {
            pageIndex -= 1
        }
        // These steps always run, so neither the refresh spinner nor the load-more footer stays
        // stuck after an error.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun getPageName(): String {
        return "my_create_group_buy_list"
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView();
    }
}
