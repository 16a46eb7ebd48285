/*
 * Lists works that can be quoted, showing the title, intro, like count and cover of each. The work
 * whose work_id equals selectId gets the chosen icon.
 */
package com.cytetro.cytetro.publish.adapter

import android.view.View
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.NumberUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QuoteComicAdapter: BaseLoadMoreListAdapter<WorkItemBean>(R.layout.item_quote_comic){

    /**
     * Compared with each work_id on bind, so changing it affects only rows bound afterwards, and
     * the list must be rebound to refresh the icons.
     */
    var selectId="";

    override fun convert(holder: BaseViewHolder, work: WorkItemBean) {
        holder.setText(2131232880,work.work_title)
        holder.setText(R.id.tv_desc,work.intro)
        holder.setText(R.id.tv_like_count, NumberUtils.transToString(work.likes_num))

        ImageLoadUtils.loadImageCorners(context,work.pic_thumb,holder.getView<View>(R.id.iv_cover) as ImageView,4f)
        if(selectId==work.work_id){
            holder.setImageResource(R.id.iv_select,R.drawable.fbpage_gallery_choose_icon02)
        }else{
            holder.setImageResource(R.id.iv_select,R.drawable.fbpage_gallery_choose_icon01)
        }
    }
}
