/*
 * Fills DslAdapter instances with the work detail page's lists. Each function adds one dslItem per
 * element of its source and sets a binder that draws that element when the row is bound. Rights
 * and thumbnails use inline lambdas, and posts use DiscussItemBinder. The horizontal works list
 * and its "more" row are handed to HorWorkListRender and HorMoreRender. Each of those gets the
 * adapter twice: boxed in a Ref.ObjectRef and as the argument of invoke.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.IPWorksBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.cytetro.cytetro.publish.bean.RightBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.dslItem
import kotlin.jvm.internal.Ref

/**
 * The lists of the work detail page: rights, the creator's pictures, related posts and related works.
 */
internal fun rightItemRenderer(
    rights: List<RightBean>, activity: WorksDetailActivity, index: Int
): (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit = { itemHolder, _, _, _ ->
    ImageLoadUtils.loadImage(activity, rights[index].circled_icon, itemHolder.img(R.id.iv_img)!!)
    itemHolder.tv(R.id.tv_right)?.text = rights[index].right_name
}

internal fun rightGridRenderer(list: List<RightBean>?, adapter: DslAdapter, activity: WorksDetailActivity) {
    // A null list adds no items. The index is captured rather than the element, so the binder
    // reads rights[index] each time the row is bound.
    list?.indices?.forEach { i ->
        adapter.dslItem(R.layout.item_right_in_work_detail) {
            itemBind = rightItemRenderer(list, activity, i)
        }
    }
}

/** The thumbnails in a row; a tap previews the originals (urlMedias) from that picture. */
internal fun creatorTalkRenderer(
    worksDetailBean: WorksDetailBean, adapter: DslAdapter, activity: WorksDetailActivity, urlMedias: List<String>
) {
    // The index i is captured per thumbnail, so tapping the third picture starts the preview at
    // urlMedias position 2. urlMedias must therefore be in the same order as pic_thumb.
    worksDetailBean.works_author_say.pic_thumb.forEachIndexed { i, pic ->
        adapter.dslItem(R.layout.item_linear_image) {
            itemBindOverride = { itemHolder, _, _, _ ->
                ImageLoadUtils.loadImage(activity, pic.pic_url, itemHolder.img(R.id.fiv)!!)
                itemHolder.clickItem { ImagePreviewUtils.previewWebPicNoChange(activity, urlMedias, i) }
            }
        }
    }
}

internal fun isDiscussRenderer(worksDetailBean: WorksDetailBean, adapter: DslAdapter, activity: WorksDetailActivity) {
    // One item is added per post, but the element itself is ignored. Every item gets a
    // DiscussItemBinder built from the whole worksDetailBean, so which post a row shows is up to
    // that binder.
    worksDetailBean.work_posts.forEach { _ ->
        adapter.dslItem(R.layout.item_work_discuss) {
            itemBindOverride = DiscussItemBinder(activity, worksDetailBean)
        }
    }
}

/**
 * The adapter is boxed in a Ref.ObjectRef and also passed to invoke, so HorWorkListRender receives
 * it both ways. HorMoreRender below gets it the same way, together with type.
 */
internal fun horWorkRenderer(list: List<IPWorksBean>, adapter: DslAdapter, activity: WorksDetailActivity) =
    HorWorkListRender(list, Ref.ObjectRef<DslAdapter>().apply { element = adapter }, activity).invoke(adapter)

internal fun horWorkMoreRenderer(adapter: DslAdapter, type: Int, activity: WorksDetailActivity) =
    HorMoreRender(Ref.ObjectRef<DslAdapter>().apply { element = adapter }, type, activity).invoke(adapter)
