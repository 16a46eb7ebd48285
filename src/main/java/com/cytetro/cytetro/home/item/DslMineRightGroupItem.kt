/*
 * Renders a header row for one user work in the rights list: the work title, a rounded thumbnail,
 * and a one-line summary of the work's rights. Tapping the header opens the chain-info screen with
 * the work id and the chain item id and number, the same call the block_chain right makes in
 * DslMinRightItem.
 */
package com.cytetro.cytetro.home.item

import android.content.Context
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.UserWorkRightBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder

class DslMineRightGroupItem(var context: Context, var userWorkRightBean: UserWorkRightBean) :
    DslAdapterItem() {
    var itemText: CharSequence? = null

    init {

        itemLayoutId = R.layout.item_mine_right_group
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem)
        itemHolder.v<TextView>(R.id.tv_right_group)?.text = userWorkRightBean.work_info.work_title

        // Right names are joined with " | ", and the last name is followed by a count suffix, so
        // rights A, B and C give "A | B | C等3项权益". An empty rights list skips the loop and leaves
        // the text empty.
        var rightsText = StringBuilder()
        for (i in 0 until userWorkRightBean.rights.size){
            rightsText.append(userWorkRightBean.rights[i].right_name)
            if(i != (userWorkRightBean.rights.size - 1)){
                rightsText.append(" | ")
            }else{
                rightsText.append("等" + userWorkRightBean.rights.size + "项权益")
            }
        }
        itemHolder.v<TextView>(R.id.tv_right_group_content)?.text = rightsText.toString()
        // The `!!` throws if the layout lacks img_right_group.
        ImageLoadUtils.loadImage12Corners(context,userWorkRightBean.work_info.pic_thumb, itemHolder.img(R.id.img_right_group)!!)

        itemHolder.clickItem {
            IntentUtils.intentToChainInfoActivityWithItemNO(
                context,
                userWorkRightBean.work_info.work_id.toString(),
                userWorkRightBean.chain_info.item_id.toString(),
                userWorkRightBean.chain_info.item_no.toString()
            )
        }

    }
}
