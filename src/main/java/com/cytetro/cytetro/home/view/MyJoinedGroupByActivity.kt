/*
 * Reuses the created-list screen for the joined group-buy list. It swaps in the joined-list
 * presenter requests and callbacks, a differently built adapter, its own title and page name, and
 * an empty state whose button opens the main screen. Paging, row taps and error handling all come
 * from the parent.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.MyCreateGroupBuyListAdapter
import com.cytetro.cytetro.home.bean.GroupBuyBean
import com.cytetro.cytetro.home.bean.GroupBuyListBean
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

class MyJoinedGroupByActivity : MyCreateGroupBuyListActivity() {
    override fun getTitleText(): String {
        return "我参与的拼团"
    }

    override fun initAdapter() {
        // Built with 7 where the parent uses 6; the parent's initView() calls this override, so
        // the load-more listener ends up on this adapter.
        mAdapter = MyCreateGroupBuyListAdapter(7)
    }

    override fun refreshData() {
        mAdapter.clearData()
        mPresenter.getGroupBuyJoinedList(pageIndex, 10, "me_page")
    }

    override fun loadMoreData() {
        mPresenter.loadMoreGroupBuyJoinedList(pageIndex, 10, "me_page")
    }

    /**
     * Follows the parent's refresh path: stop the spinner, then fill the list or show the empty
     * state through initAdapter(bean).
     */
    override fun getGroupBuyJoinedListSuccess(body: GroupBuyListBean) {
        super.getGroupBuyJoinedListSuccess(body)
        setRefresh(false)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initAdapter(body)
    }

    override fun loadMoreGroupBuyJoinedListSuccess(body: GroupBuyListBean) {
        super.loadMoreGroupBuyJoinedListSuccess(body)
        setLoadingMore(false)
        if (body.list.isNullOrEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
        body.list?.let { mAdapter.addData(it as ArrayList<GroupBuyBean>) }
    }

    override fun getPageName(): String {
        return "my_joined_group_buy_list"
    }

    override fun emptyViewClick() {
        mLayoutStatusView?.showCustomError(
            R.drawable.empty_state_06,
            "暂时还没有内容哦～",
            "去逛逛"
        ) {
            // Unlike the parent's button, this one needs no login check.
            IntentUtils.intentToMain(this)
        }
    }
}
