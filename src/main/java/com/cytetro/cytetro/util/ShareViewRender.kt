/*
 * Builds the share channel list: for each entry in sns it appends one item to the adapter held in
 * dslAdapter.element, setting spacing, icon, label and click handling. Tapping the dynamic channel
 * calls IntentUtils.intentToPublishDynamic directly with the first bought work. Every other
 * channel is reported to channelClickListener with its position and bean.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.view.View
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.BuySuccessShowBean
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dpi
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.isLastPosition
import kotlin.jvm.internal.Ref

class ShareViewRender (
    private val sns: List<ShareItemBean>,
    private val dslAdapter: Ref.ObjectRef<DslAdapter>,
    private val context: Context,
    private val buySuccessShowBean: BuySuccessShowBean,
    private val channelClickListener: ((Int, ShareItemBean) -> Unit)?
) : (DslAdapter) -> Unit {

    override fun invoke(render: DslAdapter) {

        // Binding indexes sns by the adapter's itemPosition, so these items must occupy adapter
        // positions 0 until sns.size.
        for (elementPosition in sns.indices) {
            dslAdapter.element.dslItem(R.layout.item_buy_success_share_view) {

                // Every item gets a left gap of dpi * 10; the last also gets the same gap on the
                // right, so the row ends with the margin it starts with.
                onSetItemOffset = {
                    if (itemGroupParams.isLastPosition()) {
                        it.right = itemGroupParams.dpi * 10
                        it.left = itemGroupParams.dpi * 10
                    } else {
                        it.left = itemGroupParams.dpi * 10
                    }
                }

                // A non-empty url loads a remote icon; otherwise the resource id in img is used.
                // The tv_post badge is visible only for the dynamic channel.
                itemBindOverride = { itemHolder, itemPosition, _, _ ->
                    if (sns[itemPosition].url.isNotEmpty()) {
                        ImageLoadUtils.loadImage(context, sns[itemPosition].url, itemHolder.img(R.id.img_share_icon)!!)
                    } else {
                        itemHolder.img(R.id.img_share_icon)!!.setImageResource(sns[itemPosition].img)
                    }
                    if (sns[itemPosition].id == "分享到动态") {
                        itemHolder.tv(R.id.tv_post)?.visibility = View.VISIBLE
                    } else {
                        itemHolder.tv(R.id.tv_post)?.visibility = View.GONE
                    }
                    itemHolder.tv(R.id.tv_share_icon)!!.text = sns[itemPosition].id
                    itemHolder.clickItem {
                        if (sns[itemPosition].id == "分享到动态") {
                            IntentUtils.intentToPublishDynamic(
                                context,
                                buySuccessShowBean.list?.firstOrNull()?.work_info
                            )
                        } else {
                            channelClickListener?.invoke(itemPosition, sns[itemPosition])
                        }
                    }

                }
            }
        }
    }
}
