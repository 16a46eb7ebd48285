/*
 * Shows the works under the IP subscriptions as a paged list, loaded through FollowIpPresenter,
 * which reports back through getFollowIPSuccess or showError. The presenter is attached in
 * initData and detached in onDestroy. Paging runs through the adapter's load-more module, which
 * increments pageIndex and calls refreshData. Page 1 either replaces the list or shows an empty
 * state, and later pages are appended. A failed later page rolls pageIndex back so that the next
 * load-more asks for the same page again.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.MainActivityActionEvent
import com.cytetro.cytetro.home.adapter.FollowIPAdapter
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.FollowIPContract
import com.cytetro.cytetro.home.presenter.FollowIpPresenter
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import org.greenrobot.eventbus.EventBus

class FollowIPActivity : BaseRefreshActivity(), FollowIPContract.View {
    val mPresenter by lazy { FollowIpPresenter() }
    val mAdapter by lazy { FollowIPAdapter() }

    override fun refreshData() {
        // Requests whatever page pageIndex currently holds, so callers must set pageIndex before
        // calling this.
        mPresenter.getFollowIP(pageIndex)
    }

    override fun loadMoreData() {

    }

    override fun getTitleText() = "我订阅的 IP"

    override fun initData() {
        mPresenter.attachView(this)
        // The layout's own load-more is turned off, so the adapter's load-more module is the only
        // thing that triggers further pages.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableLoadMore(false)

        setVerticalRecycler()
        findViewById<RefreshRecyclerView>(R.id.recycler_recommend).adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // pageIndex is advanced before the request. If page 3 fails, showError brings it back
            // to 2.
            pageIndex++
            refreshData()
        }
    }

    override fun start() {
        refreshData()
    }

    override fun getFollowIPSuccess(worksListBean: WorksListBean) {
        // Both indicators are stopped whether the request came from a pull-to-refresh or from a
        // load-more.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        mAdapter.loadMoreModule.loadMoreComplete()
        if (pageIndex == 1) {
            // A null or empty first page shows an empty state. Its button opens the main screen
            // and posts an event asking it to show the discovery page.
            if (worksListBean.list.isNullOrEmpty()) {
                mLayoutStatusView?.showCustomError(R.drawable.empty_state_06,
                    "暂时还没有内容哦～",
                    "去逛逛") {
                    IntentUtils.intentToMain(this@FollowIPActivity)
                    EventBus.getDefault()
                        .post(MainActivityActionEvent(MainActivityActionEvent.PAGE_ON_DISCOVERY))
                }
            } else {
                mLayoutStatusView?.showContent()
                // Copied into a new ArrayList so the adapter holds its own mutable list, separate
                // from the bean's.
                mAdapter.setNewInstance(ArrayList(worksListBean.list))
            }
        } else {
            mAdapter.addData(worksListBean.list)
        }
        // has_next == 0 ends load-more, and this also applies when only page 1 came back.
        if (worksListBean.has_next == 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        // A failed later page keeps the items already loaded and only marks load-more as failed.
        // Only a first-page failure replaces the content with the error view and its retry
        // listener.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter.loadMoreModule.loadMoreFail()
            return
        }
        mLayoutStatusView?.showDetailError(errorCode.toString(), msg, mRetryClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
