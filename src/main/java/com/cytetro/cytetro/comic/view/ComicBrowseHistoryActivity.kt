/*
 * Shows the user's comic browse history as a paged list. `initData` attaches the presenter and
 * sets up the list, and `start` asks for the first page through `refreshData`. The presenter then
 * calls back `getComicHistorySuccess` or `showError`. The shared `pageIndex` decides whether a
 * result replaces the list or is appended to it, and whether a failure shows a full error view or
 * only a load-more failure. The presenter stays attached from `initData` until `onDestroy`.
 */
package com.cytetro.cytetro.comic.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.comic.adapter.ComicHistoryAdapter
import com.cytetro.cytetro.comic.contract.ComicHistoryContract
import com.cytetro.cytetro.comic.presenter.ComicHistoryPresenter
import com.cytetro.cytetro.event.MainActivityActionEvent
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.hoverdecoration.LinearItemDecoration
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.angcyo.dsladapter.clearItemDecoration
import org.greenrobot.eventbus.EventBus

class ComicBrowseHistoryActivity : BaseRefreshActivity(), ComicHistoryContract.View {

    private val mPresenter by lazy { ComicHistoryPresenter() }
    private val mAdapter by lazy { ComicHistoryAdapter() }

    override fun getTitleText() = "漫画浏览记录"

    override fun initData() {
        mPresenter.attachView(this)
        // The refresh layout's own load-more is turned off; paging is driven by the adapter's
        // load-more module instead.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableLoadMore(false)
        setVerticalRecycler()
        findViewById<RefreshRecyclerView>(R.id.recycler_recommend).setAdapter(mAdapter)
        findViewById<RefreshRecyclerView>(R.id.recycler_recommend).clearItemDecoration()
        // Spacing of 10dp and 16dp is converted to pixels. The count passed is the adapter's size
        // at this moment.
        findViewById<RefreshRecyclerView>(R.id.recycler_recommend).addItemDecoration(
            LinearItemDecoration(
                mAdapter.data.size,
                0,
                0,
                DisplayManagerUtil.dip2px(10f), 0, 0, 0,
                DisplayManagerUtil.dip2px(16f)
            )
        )
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // The page number is raised before the request. `showError` lowers it again on
            // failure, so the next attempt asks for the same page.
            pageIndex++
            refreshData()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            IntentUtils.intentToReadComicActivity(this@ComicBrowseHistoryActivity, mAdapter.getItem(position).work_id?:"")
        }
    }

    override fun refreshData() {
        mPresenter.getComicHistory(pageIndex)
    }

    override fun loadMoreData() {
    }

    override fun start() {
        refreshData()
    }

    override fun getComicHistorySuccess(worksListBean: WorksListBean) {
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        mAdapter.loadMoreModule.loadMoreComplete()
        // Page 1 either shows the empty state or replaces the whole list; any later page is
        // appended to what is shown.
        if (pageIndex == 1){
            if (worksListBean.list.isNullOrEmpty()){
                mLayoutStatusView?.showCustomError(R.drawable.empty_state_06,
                    "暂时还没有内容哦～"
                ,"去逛逛"){
                    // The empty-state button first opens the main screen, then posts an event
                    // asking it to switch to its comic page.
                    IntentUtils.intentToMain(this)
                    EventBus.getDefault().post(
                        MainActivityActionEvent(MainActivityActionEvent.PAGE_ON_COMIC)
                    )}
            }else{
                mLayoutStatusView?.showContent()
                mAdapter.setNewInstance(worksListBean.list?.toMutableList())
            }
        }else{
            mAdapter.addData(worksListBean.list)
        }
        // Only a `has_next` of 0 ends paging; any other value leaves load-more active for the next
        // scroll.
        if (worksListBean.has_next == 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        // For example, a failure while loading page 3 sets `pageIndex` back to 2 and marks
        // load-more as failed, keeping the rows already shown. Only a first-page failure replaces
        // the screen with an error view carrying the code and a retry action.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter.loadMoreModule.loadMoreFail()
            return
        }
        mLayoutStatusView?.showDetailError(errorCode.toString(),msg, mRetryClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached here so the presenter holds no reference to the destroyed activity.
        mPresenter.detachView()
    }
}
