/*
 * A list row for a bottom dialog that uses the radio-price item layout. On each bind it runs the
 * base binding first, then writes a fixed string into the price text view.
 */
package com.cytetro.cytetro.publish.item

import com.cytetro.cytetro.R
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder

class BottomDialogPriceItem : DslAdapterItem(){
    init {
        itemLayoutId = R.layout.item_bottom_dialog_radio_price
    }
    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)

        itemHolder.tv(R.id.tv_price_item)?.text = "aa"
    }
}
