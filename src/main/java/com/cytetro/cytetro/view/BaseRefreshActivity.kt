/*
 * Supplies a base screen with a title bar, a pull-to-refresh layout and one recycler list, leaving
 * subclasses to supply the title and the two data-loading calls. A subclass picks the list shape
 * by calling setVerticalRecycler or setStaggerRecycler. Either one makes the refresh listener
 * reset pageIndex to 1 before refreshData, and the load-more listener advance pageIndex before
 * loadMoreData, so the subclass reads pageIndex to know which page to fetch. isRefresh and
 * loadingMore are plain flags for subclasses to keep, and nothing here reads them.
 */
package com.cytetro.cytetro.view

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.widget.hoverdecoration.GridStagNormalSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_refresh.*

/**
 * 带有下拉刷新和加载更多的activity
 */
abstract class BaseRefreshActivity : BaseActivity() {

    // Page number for the next request: it starts at 1, returns to 1 on every refresh and grows by
    // one on each load-more, so a refresh followed by two load-mores leaves it at 3.
    @JvmField var pageIndex = 1
    @JvmField var isRefresh = false
    @JvmField var loadingMore = false
    fun getPageIndex() = pageIndex
    fun setPageIndex(pageIndex: Int) { this.pageIndex = pageIndex }
    fun setRefresh(isRefresh: Boolean) { this.isRefresh = isRefresh }
    fun setLoadingMore(loadingMore: Boolean) { this.loadingMore = loadingMore }

    // Two vertical columns, built lazily, so the same manager is reused if setStaggerRecycler runs
    // more than once.
    val mStaggeredGridLayoutManager: StaggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL) }

    abstract fun getTitleText(): String

    abstract fun loadMoreData()

    abstract fun refreshData()

    override fun layoutId(): Int {
        return R.layout.activity_refresh
    }

    override fun initView() {
        include_title_bar.findViewById<TextView>(R.id.tv_title).text = getTitleText()
        include_title_bar.findViewById<ImageView>(R.id.img_close).setOnClickListener { finish() }
    }

    fun setVerticalRecycler() {

        swipe_refresh_layout.setPrimaryColorsId(R.color.primary)
        swipe_refresh_layout.setEnableAutoLoadMore(true)
        //下拉刷新 第一页
        swipe_refresh_layout.setOnRefreshListener {
            pageIndex = 1
            //下拉刷新数据
            refreshData()
        }

        recycler_recommend.setLayoutManager(LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false))
        recycler_recommend.setNestedScrollingEnabled(false)

        swipe_refresh_layout.setOnLoadMoreListener {
            pageIndex++
            //加载更多数据
            loadMoreData()
        }
        mLayoutStatusView = multipleStatusView
    }


    fun setStaggerRecycler(){
        //不设置间隔策略
        mStaggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE


        swipe_refresh_layout.setPrimaryColorsId(R.color.primary)
        swipe_refresh_layout.setEnableAutoLoadMore(true)

        //下拉刷新 第一页
        swipe_refresh_layout.setOnRefreshListener {

            pageIndex = 1
            //下拉刷新数据
            refreshData()
        }

        //设置间隔
        if (recycler_recommend.itemDecorationCount == 0) {
            // The decoration-count guard keeps a second call from stacking another 10dp spacing
            // decoration on top of the first.
            val dividerItemDecoration = GridStagNormalSpacingItemDecoration(
                2,
                DisplayManagerUtil.dip2px(
                    this,
                    10f
                ), true
            )
            recycler_recommend.addItemDecoration(dividerItemDecoration)
        }
        recycler_recommend.layoutManager = mStaggeredGridLayoutManager
        recycler_recommend.setNestedScrollingEnabled(false)

        swipe_refresh_layout.setOnLoadMoreListener {
            pageIndex++
            //加载更多数据
            loadMoreData()
        }
        mLayoutStatusView = multipleStatusView
    }


    // Turns the load-more gesture on or off for the shared refresh layout.
    fun setEnableLoadMore(enable : Boolean){
        swipe_refresh_layout.setEnableLoadMore(enable)
    }

}
