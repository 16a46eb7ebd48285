/*
 * Generic base for list adapters with plain BaseViewHolder rows. It forwards the layout id and
 * optional initial list to BaseQuickAdapter.
 */
package com.cytetro.cytetro.adapter.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseListAdapter<T>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseViewHolder>(
    layoutResId, data
) {

}
