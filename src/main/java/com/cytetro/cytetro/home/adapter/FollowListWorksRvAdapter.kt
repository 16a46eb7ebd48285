/*
 * Binds work items into a grid of cells from item_dynamic_follow_works, sizing each cover as a
 * square whose side is half of the screen width minus a fixed padding. The pixel sizes are
 * computed on the first bind, cached in fields and reused by every later bind. Each bind first
 * hides the multi-picture sign and the sale tag, then branches on status. Statuses 2 and 6 show a
 * placeholder image with a failure overlay. Any other status fills the title, price, tag, like
 * count, cover and multi-picture sign from the item.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.drake.spannable.replaceSpan

class FollowListWorksRvAdapter(
    private val context: Context,
    dataList: ArrayList<WorkItemBean>
) :
    CommonAdapter<WorkItemBean>(
        context, dataList,
        R.layout.item_dynamic_follow_works
    ) {
    /**
     * Horizontal space in pixels taken out of the screen width before it is split into two
     * columns; it is set from 42dp on the first bind.
     */
    var padding: Int = 0
    var imageWidth: Int = 0
    var bannerItemSize: Int = 0
    var screenWidth: Int = 0


    override fun bindData(holder: ViewHolder, data: WorkItemBean, position: Int) {
        // Each cached size is computed only while it is still 0, so once it is non-zero it is
        // never recomputed on later binds.
        if (screenWidth == 0) {
            DisplayManagerUtil.getScreenWidth(context)?.let { screenWidth = it }
        }
        if (padding == 0) {
            padding = DisplayManagerUtil.dip2px(context, 42f)
        }
        if (imageWidth == 0) {
            // Two columns share what is left after the padding: a 1080 px screen with 42dp at
            // density 3 (126 px) gives (1080 - 126) / 2 = 477 px.
            imageWidth = (screenWidth - padding) / 2
        }
        val imageHeight: Int = imageWidth
        val imageView = holder.getView<ImageView>(R.id.img_home_comic)
        val rl = holder.getView<RelativeLayout>(R.id.rl_title_price)
        if (imageWidth != 0 && imageHeight != 0) {
            // The image's own params object is resized and assigned back, so the view lays out at
            // the square size.
            val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
            layoutParams.height = imageHeight
            layoutParams.width = imageWidth
            imageView.layoutParams = layoutParams

            // The title and price row gets a new wrap-content params object whose width is pinned
            // to the image width, so the row is exactly as wide as the cover.
            val relativeLayoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            relativeLayoutParams.width = imageWidth
            rl.layoutParams = relativeLayoutParams
            // For the two failure statuses the overlay is given the same params object as the
            // image, so it matches the cover's square size.
            if (data.status == 6 || data.status == 2) {
                holder.getView<RelativeLayout>(R.id.rl_failure).layoutParams = layoutParams
            }

        }
        // Recycled holders keep the visibility from their previous item, so the multi-picture sign
        // and the sale tag are hidden here and only shown again by the normal branch below.
        val imgMultiSign = holder.getView<View>(R.id.layout_button_multi)
        imgMultiSign.visibility = View.GONE
        holder.setViewVisibility(R.id.tip_on_sale, View.GONE)

        when (data.status) {
            // Status 2 shows the placeholder with a fixed "work is no longer valid" label and the
            // delete tip, and hides the price and the like icon.
            2 -> { //失效
                imageView.setImageResource(R.drawable.card_img)
                holder.getView<TextView>(R.id.textView10).text = "作品已失效"
                holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_price).visibility = View.GONE
                holder.getView<ImageView>(R.id.img_like).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_tip_delete).visibility = View.VISIBLE
            }
            // Status 6 shows the same placeholder and label as status 2, but keeps the like icon
            // visible and hides the delete tip.
            6 -> {
                holder.getView<ImageView>(R.id.img_like).visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.card_img)
                holder.getView<TextView>(R.id.textView10).text = "作品已失效"
                holder.getView<TextView>(R.id.tv_tip_delete).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_price).visibility = View.GONE
            }
            else -> {
                holder.getView<ImageView>(R.id.img_like).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_tip_delete).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.rl_failure).visibility = View.GONE

                // The price is shown only when price is non-zero and price_show has text; in every
                // other case the view is hidden.
                if (data.price != 0) {

                    if (data.price_show != null && data.price_show!!.isNotEmpty()) {
                        holder.getView<TextView>(R.id.tv_price).text = data.price_show
                        holder.getView<TextView>(R.id.tv_price).visibility = View.VISIBLE

                        if (data.price_show != null) {

                            // This overwrites the plain text set just above with a styled copy in
                            // which every "¥" match is drawn at 12dp, because the true flag
                            // selects density-independent units; for "¥99" only the symbol shrinks
                            // and 99 keeps the view's own size.
                            holder.getView<TextView>(R.id.tv_price).text =
                                data.price_show!!.replaceSpan(Regex("¥")) {
                                    AbsoluteSizeSpan(12, true)
                                }

                        }
                    } else {
                        holder.getView<TextView>(R.id.tv_price).visibility = View.GONE
                    }
                } else {
                    holder.getView<TextView>(R.id.tv_price).visibility = View.GONE
                }

                // Work type 1 gets the group-buy background, and any other type clears it with
                // resource 0 so a recycled row drops it.
                when (data.work_type) {
                    1 ->
                        holder.getView<RelativeLayout>(R.id.layout_title_price)
                            .setBackgroundResource(R.drawable.bg_quote_group_buy)

                    else -> holder.getView<RelativeLayout>(R.id.layout_title_price)
                        .setBackgroundResource(0)
                }

                if (data.tag.isNullOrEmpty()) {
                    holder.setViewVisibility(R.id.tip_on_sale, View.GONE)
                } else {
                    holder.setViewVisibility(R.id.tip_on_sale, View.VISIBLE)
                    ImageLoadUtils.loadImage(
                        context, data.tag,
                        holder.getView(R.id.tip_on_sale)
                    )
                }
                holder.getView<TextView>(R.id.textView10).text = data.work_title
                holder.getView<TextView>(R.id.tv_left_bottom).text = data.left_bottom

                val likeNum: Int = data.likes_num
                val tvLikeNum = holder.getView<TextView>(R.id.tv_like_num)
                // A count of zero or less is hidden as INVISIBLE rather than GONE, so the space it
                // occupies stays in the layout.
                if (likeNum > 0) {
                    tvLikeNum.text = likeNum.toString()
                    tvLikeNum.visibility = View.VISIBLE
                } else {
                    tvLikeNum.text = ""
                    tvLikeNum.visibility = View.INVISIBLE
                }
                ImageLoadUtils.loadImage12Corners(
                    context, data.pic_thumb.toString(),
                    imageView
                )

                // Only type 0 can show the multi-picture sign, and only when is_multi_pic is 1;
                // other types keep the GONE set near the top of this method.
                when (data.work_type) {
                    0 -> imgMultiSign.visibility =
                        if (data.is_multi_pic == 1) View.VISIBLE else View.GONE
                    1 ->
                        imgMultiSign.visibility = View.GONE
                }
            }
        }

    }
}
