/*
 * Binds one work right into a row of the user's rights list: its name, description, circular icon,
 * and an action button whose label and fill colour come from the WorkRightBean. Tapping the row
 * dispatches on right_en_name to an IntentUtils navigation call, passing ids taken from the owning
 * UserWorkRightBean's work_info and chain_info. For bookfans_group, the group chat opens only when
 * has_exercised equals 2; otherwise the right's English name goes to the optional
 * onOptionClickListener. A right_en_name matching none of the branches makes the tap do nothing.
 */
package com.cytetro.cytetro.home.item

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ComicDetailBean
import com.cytetro.cytetro.publish.bean.UserWorkRightBean
import com.cytetro.cytetro.publish.bean.WorkRightBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.google.gson.Gson

/**
 * onOptionClickListener defaults to null; in that case an unexercised bookfans_group tap has no
 * effect.
 */
class DslMinRightItem(var context: Context, var workRightBean: WorkRightBean, var userWorkRightBean: UserWorkRightBean, var onOptionClickListener: ((String) -> Unit)? = null) :
    DslAdapterItem() {

    init {
        itemLayoutId = R.layout.item_mine_right_list
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem)

        itemHolder.v<TextView>(R.id.tv_right_name)?.text = workRightBean.right_name

        itemHolder.v<TextView>(R.id.tv_right_intro)?.text = workRightBean.right_desc

        ImageLoadUtils.loadCircleImage(context, workRightBean.circled_icon, itemHolder.img(R.id.img_right)!!)

        itemHolder.tv(R.id.btn_go)?.text = workRightBean.button_show_style

        itemHolder.tv(R.id.btn_go)?.background = context.getDrawable(R.drawable.bg_btn_primary_12)

        // `as` is a non-nullable cast, so this throws ClassCastException if the background is null
        // or not a GradientDrawable.
        var shawDrawable = itemHolder.tv(R.id.btn_go)?.background as GradientDrawable
        // An empty button_show_color falls back to "#8EF5EF"; any non-empty value must be a format
        // Color.parseColor accepts, or it throws IllegalArgumentException during binding.
        shawDrawable.setColor(Color.parseColor((if(workRightBean.button_show_color.length == 0) "#8EF5EF" else workRightBean.button_show_color)))

        itemHolder.clickItem {
            // Ids are converted with toString() before they are handed to IntentUtils, except in
            // the in_kind branch.
            when(workRightBean.right_en_name){
                "origin_url" -> {
                    IntentUtils.intentToLoadBigPicActivity(context, userWorkRightBean.work_info.work_id.toString())
                }
                "deposit_digital_card" -> {
                    IntentUtils.intentToDespositeCardActivity(context, userWorkRightBean.work_info.work_id.toString(), userWorkRightBean.chain_info.item_id.toString(), userWorkRightBean.chain_info.item_no.toString(), userWorkRightBean.chain_info.record_id.toString(), "")
                }
                "ai" -> {
                    IntentUtils.intentToAICreateInfo(context, userWorkRightBean.work_info.work_id.toString())
                }
                "bookfans_group" -> {
                    if(workRightBean.has_exercised == 2){

                        // group_id is read by parsing work_info.content as ComicDetailBean JSON;
                        // runCatching turns a parse failure into null, so intentToChat receives a
                        // null id instead of the exception propagating.
                        IntentUtils.intentToChat(context,2, runCatching { Gson().fromJson(userWorkRightBean.work_info.content, ComicDetailBean::class.java) }.getOrNull()?.group_id)
                    }else{
                        onOptionClickListener?.invoke(workRightBean.right_en_name)
                    }
                }
                "block_chain" -> {
                    IntentUtils.intentToChainInfoActivityWithItemNO(
                        context,
                        userWorkRightBean.work_info.work_id.toString(),
                        userWorkRightBean.chain_info.item_id.toString(),
                        userWorkRightBean.chain_info.item_no.toString()
                    )
                }
                "in_kind" -> {
                    // author is nullable, so user_id may be null here, and work_id is passed
                    // without conversion.
                    IntentUtils.intentToWebGroupBuyProgress(context, userWorkRightBean.work_info.author?.user_id, userWorkRightBean.work_info.work_id)
                }
            }
        }


    }
}
