/*
 * DslAdapter item bound to item_share_icon_more_view. shareV2Item adds one item to an adapter and
 * runs config on it, which is where shareBean gets set.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.dslItem

/**
 * One share channel of the share view: its icon (a url, else the local image) and its name.
 */
class ShareV2Item : DslAdapterItem() {

    var shareBean: ShareItemBean? = null

    init {
        itemLayoutId = R.layout.item_share_icon_more_view
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem) {
        super.onItemBind(itemHolder, itemPosition, adapterItem)
        // With no bean set, the row keeps its inflated layout.
        val bean = shareBean ?: return
        // A non-empty url is loaded through ImageLoadUtils. Otherwise bean.img is used as a
        // drawable resource.
        if (bean.url.isNotEmpty()) {
            ImageLoadUtils.loadImage(itemHolder.itemView.context, bean.url, itemHolder.img(R.id.img_share_icon)!!)
        } else {
            itemHolder.img(R.id.img_share_icon)?.setImageResource(bean.img)
        }
        // The label shows bean.id.
        itemHolder.tv(R.id.tv_share_icon)?.text = bean.id
    }
}

fun DslAdapter.shareV2Item(config: ShareV2Item.() -> Unit) = dslItem(ShareV2Item(), config)
