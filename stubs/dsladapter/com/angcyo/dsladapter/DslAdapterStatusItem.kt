// Replacement of DslAdapter's status item for this build: the empty, loading or error view a DslAdapter shows in place of its items.
package com.angcyo.dsladapter

import android.view.LayoutInflater
import com.angcyo.dsladapter.databinding.BaseEmptyLayoutBinding
import com.angcyo.dsladapter.databinding.BaseErrorLayoutBinding
import com.angcyo.dsladapter.databinding.BaseLoadingLayoutBinding
import com.angcyo.dsladapter.databinding.ItemBaseStateBinding

open class DslAdapterStatusItem : DslAdapterItem() {

    internal var itemState = ADAPTER_STATUS_NONE

    /** Called with the holder and the state once the state's layout is in place. */
    var onBindStateLayout: (DslViewHolder, Int) -> Unit = { _, _ -> }

    init {
        itemLayoutId = R.layout.item_base_state
        itemSpanCount = -1
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        val wrap = ItemBaseStateBinding.bind(itemHolder.itemView).itemWrapLayout
        wrap.removeAllViews()
        val inflater = LayoutInflater.from(wrap.context)
        when (itemState) {
            ADAPTER_STATUS_EMPTY -> BaseEmptyLayoutBinding.inflate(inflater, wrap, true)
            ADAPTER_STATUS_LOADING -> BaseLoadingLayoutBinding.inflate(inflater, wrap, true)
            ADAPTER_STATUS_ERROR -> BaseErrorLayoutBinding.inflate(inflater, wrap, true)
        }
        _onBindStateLayout(itemHolder, itemState)
    }

    open fun _onBindStateLayout(itemHolder: DslViewHolder, state: Int) {
        onBindStateLayout(itemHolder, state)
    }

    internal companion object {
        const val ADAPTER_STATUS_NONE = 0
        const val ADAPTER_STATUS_EMPTY = 1
        const val ADAPTER_STATUS_LOADING = 2
        const val ADAPTER_STATUS_ERROR = 3
    }
}
