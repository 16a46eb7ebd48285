/*
 * The same plain-holder base as BaseListAdapter, but it also implements LoadMoreModule, so
 * subclasses get the library's load-more support at the list end.
 */
package com.cytetro.cytetro.adapter.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseLoadMoreListAdapter<T>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data), LoadMoreModule {

}
