/*
 * Paging state for a list fragment: a page number starting at 1, plus refresh and load-more flags.
 */
package com.cytetro.cytetro.home.fragment

import com.cytetro.cytetro.library.base.BaseFragment

abstract class BaseNestedListFragment<T>: BaseFragment() {

    var pageIndex: Int = 1
    var isRefresh: Boolean = false
    var loadingMore: Boolean = false

}
