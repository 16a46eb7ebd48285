/*
 * Binds one discussion row in a DslAdapter list, using the (holder, position, item, payloads)
 * shape of a bind callback. The row at itemPosition shows the avatar, nickname and post text of
 * work_posts[itemPosition] from the WorksDetailBean given at construction. Tapping any row opens
 * WorkLinkDynamicActivity.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.os.Parcelable
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ForwardListInBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder

internal class DiscussItemBinder(
    private val activity: WorksDetailActivity,
    private val worksDetailBean: WorksDetailBean
) : Function4<DslViewHolder, Int, DslAdapterItem, List<Any?>, Unit> {
    /**
     * itemPosition is used directly as an index into work_posts, so the order of these rows in the
     * adapter must match that list.
     */
    override fun invoke(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any?>) {
        ImageLoadUtils.loadImage12Corners(
            activity, (worksDetailBean.work_posts.get(itemPosition) as ForwardListInBean).author.head_photo, itemHolder.img(
                R.id.img_discuss_head
            )!!
        )
        itemHolder.tv(R.id.tv_discuss_name)?.text =
            (worksDetailBean.work_posts.get(itemPosition) as ForwardListInBean?)?.author?.nickname
        itemHolder.tv(R.id.tv_discuss_content)?.text =
            (worksDetailBean.work_posts.get(itemPosition) as ForwardListInBean?)?.post_info?.text

        // The click target is the same for every row: it carries the activity's
        // mWorksDetailBean.work_info, not the post at itemPosition.
        itemHolder.clickItem {
            val intent = Intent(activity, WorkLinkDynamicActivity::class.java)
            intent.putExtra(
                "KEY_WORK_INFO",
                activity.mWorksDetailBean.work_info as Parcelable?
            )
            activity.startActivity(intent)
        }
    }
}
