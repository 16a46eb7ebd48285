/*
 * Binds each UserHotBean to an item built from the layout id the caller passes. The nickname goes
 * into a TextView looked up by a raw id, the head photo is loaded into img_author with the
 * constructor's context, and a click listener is attached to the follow button.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.UserHotBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.widget.FollowButton

class RecommendAuthorHorRvAdapter(
    val context: Context,
    dataList: ArrayList<UserHotBean>,
    layoutId: Int
) :
    CommonAdapter<UserHotBean>(
        context,
        dataList,
        layoutId
    ) {
    override fun bindData(holder: ViewHolder, data: UserHotBean, position: Int) {
        holder.getView<TextView>(2131232744).text=data.user_info.nickname
        ImageLoadUtils.loadHeadImage (
            context,
            data.user_info.head_photo,
            holder.getView<ImageView>(R.id.img_author)
        )

        holder.getView<FollowButton>(R.id.flb_follow_1).setOnClickListener {

        }
    }
}
