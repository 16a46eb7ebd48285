// Replacement of DslAdapter's item for this build: one row of a DslAdapter, with its layout, data, binding, click and decoration settings.
package com.angcyo.dsladapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

open class DslAdapterItem {

    var itemLayoutId = -1
    var itemData: Any? = null
    var itemTag: String? = null

    /** Columns taken in a grid (dslSpanSizeLookup); -1 takes the whole row. */
    var itemSpanCount = 1

    /** Starts a group: the items after it, up to the next head, are its group (itemGroupParams). */
    var itemIsGroupHead = false

    /** Stays drawn at the top of the list while its group scrolls under it (HoverItemDecoration). */
    var itemIsHover = false
    var itemGroups = mutableListOf<String>()

    /** Set by DslItemDecoration before it calls onSetItemOffset. */
    var itemGroupParams = ItemGroupParams()

    /** Space above the item (DslItemDecoration). */
    var itemTopOffset = 0

    /** Height of the separator drawn under the item in itemDecorationColor, inset by itemLeftOffset and itemRightOffset. */
    var itemBottomInsert = 0
    var itemLeftOffset = 0
    var itemRightOffset = 0
    var itemDecorationColor = 0

    /** Changes the item's offsets (outRect) after DslItemDecoration has set them. */
    var onSetItemOffset: (Rect) -> Unit = {}
        @JvmName("onSetItemOffset") set

    // margins and background of the item view, applied when set
    var itemTopMargin: Int? = null
    var itemBottomMargin: Int? = null
    var itemLeftMargin: Int? = null
    var itemBgColor: Int? = null

    /** false inflates the layout without its parent, so its root's layout_ attributes are dropped. */
    var itemAttachToParent = true
    var itemClick: ((View) -> Unit)? = null

    /** Runs after onItemBind. */
    var itemBindOverride: (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit = { _, _, _, _ -> }
        @JvmName("itemBindOverride") set

    /** The binding of the item view: onItemBind, then itemBindOverride. */
    var itemBind: (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit = { itemHolder, itemPosition, adapterItem, payloads ->
        onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        itemBindOverride(itemHolder, itemPosition, adapterItem, payloads)
    }

    internal var itemDslAdapter: DslAdapter? = null

    fun setOnSetItemOffset(action: (Rect) -> Unit) {
        onSetItemOffset = action
    }

    fun setItemBindOverride(action: (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit) {
        itemBindOverride = action
    }

    open fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        onItemBind(itemHolder, itemPosition, adapterItem)
    }

    open fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem) {
    }

    /** Binds the item again in its adapter. */
    fun updateAdapterItem() {
        val adapter = itemDslAdapter ?: return
        val position = adapter.showItems.indexOf(this)
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    internal fun prepareItemView(itemHolder: DslViewHolder) {
        val view = itemHolder.itemView
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            itemTopMargin?.let { params.topMargin = it }
            itemBottomMargin?.let { params.bottomMargin = it }
            itemLeftMargin?.let { params.leftMargin = it }
        }
        itemBgColor?.let { view.setBackgroundColor(it) }
        itemClick?.let { click -> view.setOnClickListener { click(it) } }
    }
}
