/*
 * Extends BaseFragment with a pull-to-refresh list. The layout must contain swipe_refresh_layout,
 * recycler_recommend and multipleStatusView. A subclass calls one of three setup methods once the
 * view exists, choosing a staggered two-column, vertical or two-column grid list. Each setup
 * method wires refresh to reset pageIndex to 1 and call refreshData, and wires load-more to
 * increment pageIndex and call loadMoreData. Each one also stores the status view for
 * BaseFragment.
 */
package com.cytetro.cytetro.library.base

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.hoverdecoration.GridStagNormalSpacingItemDecoration
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

abstract class BaseRefreshFragment : BaseFragment() {

    /**
     * Starts at 1. Load-more increments it before loadMoreData runs, so the first load-more
     * requests page 2, and a refresh sets it back to 1.
     */
    @JvmField var pageIndex: Int = 1
    /**
     * Neither this flag nor isRefresh is read or written anywhere else in this class.
     */
    @JvmField var loadingMore: Boolean = false
    @JvmField var isRefresh: Boolean = false
    /**
     * Explicit accessors for Java callers, since the fields are exposed raw.
     */
    fun getPageIndex() = pageIndex
    fun setPageIndex(pageIndex: Int) { this.pageIndex = pageIndex }
    fun setLoadingMore(loadingMore: Boolean) { this.loadingMore = loadingMore }
    fun setRefresh(isRefresh: Boolean) { this.isRefresh = isRefresh }

    override fun getLayoutId(): Int {
        // Subclasses that override this must keep the view ids that the setup methods look up.
        return R.layout.fragment_recommend
    }

    abstract fun refreshData()

    abstract fun loadMoreData()

    /**
     * 配置下拉刷新布局
     */
    private fun setSwipeLayout() {
        // Only configures the refresh layout while the fragment is attached.
        if (isAdded) {
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setPrimaryColorsId(R.color.primary)
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableAutoLoadMore(true) //自动加载开启
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).isNestedScrollingEnabled = false
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableOverScrollDrag(true)
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableOverScrollBounce(false) //（惯性滑动）是否启用越界回弹
        }
    }

    fun setStaggerRecycler() {
        val mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no gap handling, items are not moved around to fill column gaps after layout
        // changes.
        mStaggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        setSwipeLayout()
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            // Refresh goes back to page 1. Here the no-more-data state is reset on refresh, and
            // also before every load-more.
            pageIndex = 1
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
            refreshData()
        }
        // The count check keeps repeated setup calls on the same view from stacking a second
        // spacing decoration.
        if (view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).itemDecorationCount == 0) {
            // A 10dp gap, converted to pixels for the current screen.
            val dip2px: Int = DisplayManagerUtil.dip2px(requireContext(), 10f)
            val dividerItemDecoration: GridStagNormalSpacingItemDecoration = GridStagNormalSpacingItemDecoration(2, dip2px, true)
            view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).addItemDecoration(dividerItemDecoration)
        }
        view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).layoutManager = mStaggeredGridLayoutManager
        view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).isNestedScrollingEnabled = false
        // In the staggered layout, load-more also clears the no-more-data state, unlike the
        // vertical and grid layouts.
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnLoadMoreListener {
            pageIndex++
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
            loadMoreData()
        }
        // If this runs inside initView, BaseFragment's onViewCreated attaches the retry listener
        // to this view. Calling it later does not attach the listener.
        mLayoutStatusView = view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    fun setVerticalRecycler() {
        setSwipeLayout()
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            pageIndex = 1
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
            refreshData()
        }
        view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).layoutManager = LinearLayoutManager(activity)
        // Unlike the staggered setup, this does not reset the no-more-data state before loading
        // more.
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnLoadMoreListener {
            pageIndex++
            loadMoreData()
        }

        mLayoutStatusView = view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    fun setGridRecycler() {
        setSwipeLayout()
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            pageIndex = 1
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
            refreshData()
        }
        // Two columns; spacing is added only if the list has no decoration yet.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        if (view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).itemDecorationCount == 0) {
            val dip2px: Int = DisplayManagerUtil.dip2px(requireContext(), 10f)
            val dividerItemDecoration = GridSpacingItemDecoration(2, dip2px, true)
            view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).addItemDecoration(dividerItemDecoration)
        }
        view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).layoutManager = gridLayoutManager
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnLoadMoreListener {
            pageIndex++
            loadMoreData()
        }
        mLayoutStatusView = view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    fun autoRefresh(){
        // A hidden fragment does nothing here, so refreshes only start while the user can see the
        // list.
        if (this.isFragmentVisible) view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).autoRefresh()
    }


    fun setGreyBgAndMask(){
        // Requires rl_list_with_refresh and white_mask in the layout as well.
        view!!.findViewById<ConstraintLayout>(R.id.rl_list_with_refresh).setBackgroundResource(R.color.background)
        view!!.findViewById<View>(R.id.white_mask).visibility = View.VISIBLE
    }

}
