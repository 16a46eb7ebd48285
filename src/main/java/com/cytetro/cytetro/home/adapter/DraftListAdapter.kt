/*
 * Lists saved drafts as square cards half the screen width wide, each with a date and per-source
 * controls. The card size is computed on the first binds from the screen width and cached in the
 * public fields. When sourceType is "DRAFT_SOURCE_TYPE_MINE", the more button shows and the
 * multi-work tag hides. Otherwise the more button hides and the tag shows only for drafts with
 * more than one media item. The more button asks for confirmation, then deletes the draft from the
 * draft DAO and from this list.
 */
package com.cytetro.cytetro.home.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseListAdapter
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DraftListAdapter(var dataList: ArrayList<PublishWorksResultEntity>, private val sourceType:String) :
    BaseListAdapter<PublishWorksResultEntity>(R.layout.item_draft_box, dataList) {

    var screenWidth: Int  = 0
    var imageWidth: Int  = 0
    var padding = 0
    var imageHeight = 0.0

    override fun convert(holder: BaseViewHolder, item: PublishWorksResultEntity) {
        // Each size is computed only while it is still 0, so it is reused on later binds. A 0
        // result is computed again on the next bind.
        if (screenWidth == 0) {
            DisplayManagerUtil.getScreenWidth(context)?.let { screenWidth = it }
        }
        if (padding == 0) {
            padding = DisplayManagerUtil.dip2px(context, 10f)
        }

        if (imageWidth == 0) {
            // For example, a 1080px screen with 10dp padding (30px at density 3) gives 1080/2-30 =
            // 510px. imageHeight copies this value, so the card is square.
            imageWidth = screenWidth / 2 - padding
        }
        imageHeight = imageWidth.toDouble()

        if (item.realPath != null) {
            ImageLoadUtils.loadImage12CornersWithPath(
                context,item.realPath, holder.getView<ImageView>(R.id.img_on_sale))


        }

        item.work_title?.let {
            holder.setText(R.id.tv_date, it)
        }


        if (imageWidth != 0) {
            val layoutParams = holder.getView<ImageView>(R.id.img_on_sale).layoutParams
            layoutParams.height = imageHeight.toInt()
            layoutParams.width = imageWidth

            holder.setText(R.id.tv_date, TimeStampUtil.transToStringPointWithDay(item.publish_time))
            holder.getView<ImageView>(R.id.img_on_sale).layoutParams = layoutParams
            // Both the image and the card container get the same params object, so they share one
            // width and height.
            holder.getView<RelativeLayout>(R.id.rl_card).layoutParams = layoutParams
        }

        if(sourceType == "DRAFT_SOURCE_TYPE_MINE"){
            holder.setGone(R.id.rl_more, false)
            holder.setGone(R.id.multi_work_tag, true)
        } else {
            holder.setGone(R.id.rl_more, true)
            holder.setGone(
                R.id.multi_work_tag,
                if(item.mediaList?.size?: 0 <= 1) true else false
            )
        }

        holder.getView<RelativeLayout>(R.id.rl_more).setOnClickListener {
            DialogUtil.showDialog(context,
                "删除草稿",
                "删除后将不能恢复，确认删除吗?",
                "删除",
                "取消",
                false, true) { _ ->
                DBHelper.getDraftListDao().delete(item)
                remove(item)
            }
        }

    }


}
