/*
 * Configures share-icon items for a DslAdapter as a function applied to each DslAdapterItem. It
 * uses the same offsets and icon binding as the share dialog. A tap passes the entry, the context,
 * the file and the dialog to DialogUtil.shareImageClick, then dismisses the dialog.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.dpi
import com.angcyo.dsladapter.isLastPosition
import com.kongzue.dialogx.dialogs.BottomDialog
import java.io.File

internal class ShareImageItemBinder(
    private val sns: List<ShareItemBean>,
    private val context: Context,
    private val file: File,
    private val dialog: BottomDialog?,

) : (DslAdapterItem) -> Unit {
    override fun invoke(itemGroup: DslAdapterItem) {
        itemGroup.apply {
            // Gives each item 10dp on its left; the last item also gets 10dp on its right, so the
            // row has an even margin at both ends.
            setOnSetItemOffset { outRect ->
                val groupParams = itemGroupParams
                if (groupParams.isLastPosition()) {
                    outRect.right = 10.dpi
                    outRect.left = 10.dpi
                } else {
                    outRect.left = 10.dpi
                }
            }
            // itemPosition is used as an sns index, so the adapter must hold exactly these items
            // in sns order.
            setItemBindOverride { itemHolder, itemPosition, adapterItem, payloads ->
                if(sns[itemPosition].url.isNotEmpty()) {
                    ImageLoadUtils.loadImage(
                        context,
                        sns[itemPosition].url,
                        itemHolder.img(R.id.img_share_icon)!!
                    )
                } else {
                    itemHolder.img(R.id.img_share_icon)!!.setImageResource(sns[itemPosition].img)
                }
                itemHolder.tv(R.id.tv_share_icon)!!.text = sns[itemPosition].id

                // 点击事件
                itemHolder.clickItem {
                    DialogUtil.shareImageClick(
                        sns[itemPosition],
                        context,
                        file,
                        dialog
                    )

                    // Dismissal runs after shareImageClick returns; when dialog is null, nothing
                    // is dismissed.
                    dialog?.dismiss()
                }
            }
        }
    }
}
