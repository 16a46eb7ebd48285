/*
 * Shows the user's orders as a paged list filtered by a tab header, and opens an order's detail
 * page when a row is tapped. The activity passes pageIndex, a page size of 10 and the selected
 * workType to MinePresenter. The presenter answers through getMyOrderListSuccess,
 * loadMoreMyOrderListSuccess or showError. A refresh clears the adapter and replaces its rows,
 * while load-more appends to them.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.MyOrderListAdapter
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.header.WorkTabHeaderView
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.publish.bean.OrderBean
import com.cytetro.cytetro.publish.bean.OrderListBean
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

class MyOrdersListActivity : BaseRefreshActivity(), MineContract.View {

    val mPresenter by lazy { MinePresenter() }
    lateinit var mAdapter: MyOrderListAdapter
    /**
     * Tab value set by the header's select listener and sent with every list request; it is 0
     * until a tab is picked.
     */
    private var workType = 0

    override fun getTitleText(): String {
        return "我的订单"
    }

    override fun layoutId(): Int {
        return R.layout.activity_wish_list
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        setVerticalRecycler()
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setBackgroundColor(getColor(R.color.white))
        findViewById<View>(R.id.white_mask).visibility = View.VISIBLE
        // The refresh layout's own load-more is turned off, so paging runs only through the
        // adapter's loadMoreModule listener set below.
        setEnableLoadMore(false)
        mAdapter = MyOrderListAdapter()
        findViewById<RefreshRecyclerView>(R.id.recycler_recommend).adapter = mAdapter
        val headerView = WorkTabHeaderView(this, 16f)
        // Switching the tab changes the order type and reloads the list
        headerView.setOnSelectListener {
            workType = it
            findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).autoRefresh()
        }
        mAdapter.addHeaderView(headerView)
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            pageIndex++
            loadMoreData()
        }
    }

    override fun refreshData() {
        // Clearing first means rows from the previous tab are gone even if the request then fails.
        mAdapter.clearData()
        mPresenter.getMyOrderList(pageIndex, 10, workType)
    }

    override fun loadMoreData() {
        mPresenter.loadMoreMyOrderList(pageIndex, 10, workType)
    }

    override fun initData() {

    }

    override fun start() {
        refreshData()
    }

    override fun getMyOrderListSuccess(orderListBean: OrderListBean) {
        isRefresh = false
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initAdapter(orderListBean)
    }

    private fun initAdapter(bean: OrderListBean) {
        // A null or empty list shows the empty view and leaves the already cleared adapter
        // untouched.
        if (bean.list.isNullOrEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
            val list = bean.list
            // The cast succeeds only if the presenter delivered a java.util.ArrayList.
            mAdapter.setNewInstance(list as java.util.ArrayList<OrderBean>)
            // This runs again on each successful refresh and replaces the previous listener.
            mAdapter.setOnItemClickListener { _, _, position ->
                mAdapter.getItem(position)?.let {
                    IntentUtils.intentToOrderDetail(this, it.work_id.toString(), it.record_id)
                }
            }
        }
    }

    override fun loadMoreMyOrderListSuccess(orderListBean: OrderListBean) {
        loadingMore = false
        // An empty page ends paging, so no further load-more fires. A non-empty page allows the
        // next one.
        if (orderListBean.list.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
        val list = orderListBean.list
        mAdapter.addData(list as ArrayList<OrderBean>)
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // This undoes the increment from the load-more listener, so a retry asks for the same
        // page. For example, page 3 fails, pageIndex goes back to 2, and the next scroll requests
        // 3 again.
        if (mAdapter.loadMoreModule.isLoading) {
            pageIndex--
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }

}
