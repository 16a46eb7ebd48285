/*
 * Generic base for list adapters whose rows use data-binding layouts. It passes the layout id and
 * optional initial list to BaseQuickAdapter, with holders typed to Binding.
 */
package com.cytetro.cytetro.adapter.base

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

abstract class BaseBindingListAdapter<T, Binding : ViewDataBinding>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseDataBindingHolder<Binding>>(
    layoutResId, data
) {


}
