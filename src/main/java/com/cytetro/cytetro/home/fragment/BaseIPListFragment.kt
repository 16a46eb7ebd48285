/*
 * Paging state for list fragments: a page number that starts at 1, plus flags for a refresh and a
 * load-more in progress.
 */
package com.cytetro.cytetro.home.fragment

import com.cytetro.cytetro.library.base.BaseFragment

abstract class BaseIPListFragment: BaseFragment() {

    @JvmField var pageIndex: Int = 1
    @JvmField var isRefresh: Boolean = false
    @JvmField var loadingMore: Boolean = false
    fun getPageIndex() = pageIndex
    fun setPageIndex(pageIndex: Int) { this.pageIndex = pageIndex }
    fun setRefresh(isRefresh: Boolean) { this.isRefresh = isRefresh }
    fun getLoadingMore() = loadingMore
    fun setLoadingMore(loadingMore: Boolean) { this.loadingMore = loadingMore }

}
