// Replacement of DslAdapter for this build: a RecyclerView adapter whose items (DslAdapterItem) pick their layout and bind themselves.
package com.angcyo.dsladapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class DslAdapter : RecyclerView.Adapter<DslViewHolder>() {

    val adapterItems = mutableListOf<DslAdapterItem>()

    /** Shown alone, in place of the items, while its state is not NONE. */
    var dslAdapterStatusItem = DslAdapterStatusItem()

    // an item of each view type (its layout id), for onCreateViewHolder
    private val typeItems = SparseArray<DslAdapterItem>()
    private var statusSet = false

    internal val showItems: List<DslAdapterItem>
        get() = if (dslAdapterStatusItem.itemState != DslAdapterStatusItem.ADAPTER_STATUS_NONE) listOf(dslAdapterStatusItem) else adapterItems

    /** Runs [action] (which adds or resets items), then shows the result: the empty state when there is no item, unless [action] set a status. */
    fun render(action: DslAdapter.() -> Unit) {
        statusSet = false
        action()
        if (!statusSet) {
            dslAdapterStatusItem.itemState =
                if (adapterItems.isEmpty()) DslAdapterStatusItem.ADAPTER_STATUS_EMPTY else DslAdapterStatusItem.ADAPTER_STATUS_NONE
        }
        notifyDataSetChanged()
    }

    /** 0 none (the items), 1 empty, 2 loading, 3 error */
    fun setAdapterStatus(status: Int) {
        statusSet = true
        dslAdapterStatusItem.itemState = status
        notifyDataSetChanged()
    }

    fun resetItem(list: List<DslAdapterItem>) {
        adapterItems.clear()
        addLastItem(list)
    }

    fun clearAllItems() {
        adapterItems.clear()
        notifyDataSetChanged()
    }

    /** Appends the items; one already in the adapter moves to the end. */
    fun addLastItem(list: List<DslAdapterItem>) {
        for (item in list) {
            adapterItems.remove(item)
            adapterItems.add(item)
            item.itemDslAdapter = this
        }
    }

    fun notifyDataChanged() {
        notifyDataSetChanged()
    }

    fun updateAllDataItem() {
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount() = showItems.size

    override fun getItemViewType(position: Int): Int {
        val item = showItems[position]
        typeItems.put(item.itemLayoutId, item)
        return item.itemLayoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DslViewHolder {
        val root = if (typeItems[viewType]?.itemAttachToParent == false) null else parent
        return DslViewHolder(LayoutInflater.from(parent.context).inflate(viewType, root, false))
    }

    override fun onBindViewHolder(holder: DslViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: DslViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = showItems[position]
        item.prepareItemView(holder)
        item.itemBind(holder, position, item, payloads)
    }

    /** Where the item at [position] sits in its group: from a group head (or the start) to the next head. */
    internal fun groupParams(position: Int, layoutManager: RecyclerView.LayoutManager?): ItemGroupParams {
        val items = showItems
        var start = position
        while (start > 0 && !items[start].itemIsGroupHead) start--
        var end = position + 1
        while (end < items.size && !items[end].itemIsGroupHead) end++
        val spanIndex = (layoutManager as? GridLayoutManager)?.let {
            it.spanSizeLookup.getSpanIndex(position, it.spanCount)
        } ?: 0
        return ItemGroupParams(position - start, items.subList(start, end).toList(), spanIndex)
    }
}

fun DslAdapter.dslItem(layoutId: Int, config: DslAdapterItem.() -> Unit = {}): DslAdapterItem =
    dslItem(DslAdapterItem().apply { itemLayoutId = layoutId }, config)

/** Configures [item] and appends it to the adapter. */
fun <T : DslAdapterItem> DslAdapter.dslItem(item: T, config: T.() -> Unit = {}): T {
    item.config()
    addLastItem(listOf(item))
    return item
}

fun DslAdapter.findItemByTag(tag: String): DslAdapterItem? = adapterItems.find { it.itemTag == tag }
