/*
 * Shows the user's wish list as a paged list with a work-type tab header, and fetches each page
 * through a presenter that calls back into this screen. initView attaches the presenter and builds
 * the adapter and header, then start runs the first refresh. The request is built from pageIndex,
 * a page size of 10 and workType. Success callbacks fill or extend the adapter, and showError
 * resets the loading indicators. A long press saves its row in index, so that
 * deleteWishListSuccess removes that row.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.WishListAdapter
import com.cytetro.cytetro.home.bean.WishBean
import com.cytetro.cytetro.home.bean.WishListBean
import com.cytetro.cytetro.home.contract.IPDetailContract
import com.cytetro.cytetro.home.header.WorkTabHeaderView
import com.cytetro.cytetro.home.presenter.IPDetailPresenter
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

class WishListActivity : BaseRefreshActivity(), IPDetailContract.View {
    /**
     * Created on first use in initView, which attaches it, and detached again in onDestroy.
     */
    val mPresenter by lazy { IPDetailPresenter() }
    lateinit var mAdapter: WishListAdapter

    override fun layoutId(): Int {
        return R.layout.activity_wish_list
    }

    override fun initData() {

    }

    override fun initView() {
        super.initView()

        mPresenter.attachView(this)

        setVerticalRecycler()

        findViewById<View>(R.id.white_mask).visibility = View.VISIBLE

        setEnableLoadMore(false)

        mAdapter = WishListAdapter()
        findViewById<RecyclerView>(R.id.recycler_recommend).adapter = mAdapter

        // Choosing a tab stores its type and starts the layout's refresh, so the next request uses
        // the new workType.
        val tabHeaderView = WorkTabHeaderView(this,16F)
        tabHeaderView.setOnSelectListener {
            workType = it
            findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).autoRefresh()
        }
        mAdapter.addHeaderView(tabHeaderView)
        // pageIndex is raised before the request so the next page is asked for; showError lowers
        // it again if this load fails.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            ++pageIndex
            loadMoreData()
        }
    }

    override fun start() {
        refreshData()
    }

    override fun refreshData() {
        // The adapter is emptied before the request, so the list stays blank until
        // getMineWishListSuccess fills it.
        mAdapter.clearData()
        mPresenter.getMineWishList(pageIndex, 10,"",workType)
    }

    override fun loadMoreData() {
        mPresenter.loadMoreMineWishList(pageIndex, 10,"",workType)
    }

    override fun getTitleText() = "心愿单"

    /**
     * Stays 0 until a tab is chosen, and is sent with both the refresh and the load-more request.
     */
    private var workType = 0

    override fun getMineWishListSuccess(bean: WishListBean) {
        super.getMineWishListSuccess(bean)
        setRefresh(false)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initAdapter(bean)
    }

    override fun loadMoreMineWishListSuccess(bean: WishListBean) {
        super.loadMoreMineWishListSuccess(bean)
        setLoadingMore(false)
        // A has_next of 0 ends load-more for good; any other value lets the next page load.
        if (bean.has_next == 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
        // A null list leaves the adapter unchanged; otherwise the rows are appended as a new
        // ArrayList.
        bean.list?.let { mAdapter.addData(ArrayList<WishBean>(it)) }
    }

    private fun initAdapter(bean: WishListBean) {
        // A null or empty list shows the empty state instead of the content.
        if (bean.list?.isNotEmpty() == true) {
            mLayoutStatusView?.showContent()
            mAdapter.setNewInstance(bean.list as ArrayList<WishBean>)
            mAdapter.setOnItemClickListener { adapter, view, position ->
                mAdapter.getItem(position).work?.let {
                    IntentUtils.intentToWorkDetailActivity(this, it.work_id.toString(), it.work_type)
                }
            }
            mAdapter.setOnItemLongClickListener { adapter, view, position ->
                DialogUtil.showDialog(this, "删除", "删除心愿单中的作品", "确认", "取消", true) {
                    mAdapter.getItem(position).work.work_id?.let {
                        mPresenter.deleteWishList(MMKVUtil.getUserId(), it)
                    }
                    index = position
                }
                true
            }
            if (bean.has_next == 0) {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            mLayoutStatusView?.showEmpty()
        }
    }

    /**
     * The row that is waiting to be deleted, written by the long-press dialog.
     */
    var index = 0

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        if(errorCode == 1006){
            //刷新数据
            mAdapter.notifyDataSetChanged()
        }
        // A failed load-more gives its page number back, so the same page is asked for again.
        if (mAdapter.loadMoreModule.isLoading) {
            pageIndex -= 1
        }
        // Both indicators are stopped on every error, because the failed request may have been a
        // refresh or a load-more.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun deleteWishListSuccess() {
        ToastUtils.showToast(this, "删除成功")
        // Removes the row whose position was saved when the delete was confirmed.
        mAdapter.removeAt(index)
    }

    override fun setUserSaleNoticeSuccess() {
        super.setUserSaleNoticeSuccess()
        mAdapter.notifyDataSetChanged()
        ToastUtils.showToast(this, "设置提醒成功")
    }

    override fun getPageName(): String {
        return "cart_list"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached in initView.
        mPresenter.detachView()
    }
}
