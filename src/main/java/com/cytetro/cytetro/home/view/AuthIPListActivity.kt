/*
 * Shows a pull-to-refresh list fetched ten items at a time through AuthIPPresenter, which answers
 * through the AuthIPContract.View callbacks. A first load or a refresh builds a new
 * AuthIPListAdapter, and load-more appends pages to that adapter.
 */
package com.cytetro.cytetro.home.view

import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.AuthIPListAdapter
import com.cytetro.cytetro.home.bean.IpHotBean
import com.cytetro.cytetro.home.bean.IpHotListBean
import com.cytetro.cytetro.home.contract.AuthIPContract
import com.cytetro.cytetro.home.presenter.AuthIPPresenter
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

class AuthIPListActivity : BaseRefreshActivity(), AuthIPContract.View {

    private val mPresenter by lazy { AuthIPPresenter() }

    lateinit var mAdapter: AuthIPListAdapter

    override fun layoutId(): Int {
        return R.layout.activity_refresh
    }

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        setVerticalRecycler()
    }

    override fun start() {
        // The first load uses the base class's pageIndex, while a refresh always asks for page 1.
        mPresenter.getAuthIPList(pageIndex, 10)
    }

    override fun refreshData() {
        mPresenter.getAuthIPList(1, 10)
    }

    override fun loadMoreData() {
        mPresenter.loadMoreAuthIPList(pageIndex, 10)
    }

    override fun getTitleText(): String {
        return "已入驻IP"
    }

    override fun getAuthIPListSuccess(ipHotListBean: IpHotListBean) {
        isRefresh = false
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_recommend)
        initRecyclerView(recyclerView, ipHotListBean)
    }

    override fun loadMoreAuthIPListSuccess(ipHotListBean: IpHotListBean) {
        setLoadingMore(false)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // A page is appended only if an earlier load returned a non-empty list and so created the
        // adapter; otherwise it is dropped. New items start at the current count, so with 10 items
        // shown they are inserted from position 10.
        if (ipHotListBean.list.isNotEmpty() && ::mAdapter.isInitialized) {
            mAdapter.addItemData(ipHotListBean.list as ArrayList<IpHotBean>, mAdapter.itemCount)
        }
    }

    private fun initRecyclerView(recyclerView: RecyclerView, ipHotListBean: IpHotListBean) {
        // Each successful load replaces the adapter; an empty page shows the empty state and
        // leaves any earlier adapter attached.
        if (ipHotListBean.list.isNotEmpty()) {
            mLayoutStatusView?.showContent()
            mAdapter = AuthIPListAdapter(this, ipHotListBean.list as ArrayList<IpHotBean>)
            recyclerView.run {
                adapter = mAdapter
            }
        } else {
            mLayoutStatusView?.showEmpty()
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        // Both spinners are stopped because this callback serves both a failed refresh and a
        // failed load-more.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
