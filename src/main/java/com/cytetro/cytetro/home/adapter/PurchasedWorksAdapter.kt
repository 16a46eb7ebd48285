/*
 * Binds each WorkChainInfoBean in a load-more grid to an item_home_on_sale_purchase row:
 * thumbnail, title, author, like count, work-type badges and, for one list type, the chain auth
 * hash. Screen width, padding and image width are worked out on the first bind and kept in fields,
 * so every later row shares the same width. Each row's height is still recomputed from its own
 * picture scale. Like taps report to mOnLikeListener, then flip the bean's like state and count in
 * place, so a later rebind shows the new state.
 */
package com.cytetro.cytetro.home.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.WorkChainInfoBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.NumberUtils
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.addSpan
import com.drake.spannable.setSpan
import com.drake.spannable.span.ColorSpan

class PurchasedWorksAdapter(data: ArrayList<WorkChainInfoBean>, var type: String = "") : BaseLoadMoreListAdapter<WorkChainInfoBean>(R.layout.item_home_on_sale_purchase, data) {
    /**
     * Zero means "not computed yet", which is why convert tests each of these against 0 before
     * filling it in once.
     */
    var imageWidth = 0
    var padding = 0
    /**
     * Shared by all rows and overwritten on every bind, so it only holds the height of the row
     * bound last.
     */
    var imageHeight = 0.0
    var screenWidth: Int = 0
    /**
     * Must be set through setOnLikeListener before any like tap, since reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var mOnLikeListener: (String, Int) -> Unit

    /**
     * Values that the constructor's type is compared with. Only TYPE_MY_PURCHASED is tested in
     * convert, where it turns on the auth-hash bar.
     */
    companion object {
        //我创作的
        const val TYPE_MY_WORKS = "1"

        //我喜欢的
        const val TYPE_MY_LIKE = "2"
        const val TYPE_MY_PURCHASED = "我拥有的"
        const val TYPE_IP_DETAIL = "4"
    }

    override fun convert(holder: BaseViewHolder, item: WorkChainInfoBean) {
        val data = item.work_info
        if (screenWidth == 0) {
            val wid: Int? = DisplayManagerUtil.getScreenWidth(context)
            if (wid != null) {
                screenWidth = wid
            }
        }
        if (padding == 0) {
            padding = DisplayManagerUtil.dip2px(context, 15f)
        }
        if (imageWidth == 0) {
            // Example: on a 1080 px wide screen at density 3, padding is 45 px, so imageWidth =
            // 540 - 45 = 495.
            imageWidth = screenWidth / 2 - padding
        }
        // Clamps pic_scale to the range 0.5 to 1 and writes it back into the bean, so height =
        // width / scale lies between one and two widths. With width 495: scale 0.3 becomes 0.5 and
        // gives 990, scale 0.8 gives 618, scale 1 gives 495.
        if (item.work_info.pic_scale < 0.5) {
            item.work_info.pic_scale = 0.5
        }
        if (item.work_info.pic_scale > 1) {
            item.work_info.pic_scale = 1.0
        }
        imageHeight = imageWidth / item.work_info.pic_scale
        // Builds the price as a small 12sp "¥" followed by the amount at 18sp. Any "¥" already
        // inside price_show is stripped, so the symbol appears once.
        if (data.price_show != null) {
            holder.getView<TextView>(R.id.tv_price).text = "¥"
                .setSpan(
                    arrayOf(
                        ColorSpan(context.getColor(R.color.textPrimary)),
                        AbsoluteSizeSpan(12, true),
                    )
                ).addSpan(
                    data.price_show.toString().replace("¥", ""),
                    arrayOf(
                        ColorSpan(context.getColor(R.color.textPrimary)),
                        AbsoluteSizeSpan(18, true),
                    )
                )
        }
        holder.getView<TextView>(R.id.tv_price).visibility = View.GONE
        holder.setText(R.id.tv_des, data.work_title ?: "")
        // Sizing, author, like count and images are only applied once a width is known.
        if (imageWidth != 0) {
            val mLayoutParams = holder.getView<ImageView>(R.id.img_on_sale).layoutParams
            mLayoutParams.height = imageHeight.toInt()
            mLayoutParams.width = imageWidth

            val nickname: String? = data.author?.nickname
            if (nickname != null) {
                holder.setText(R.id.tv_author, nickname)
            }
            val likeNum: Int = data.likes_num
            holder.setText(R.id.tv_like_num, NumberUtils.transToString(data.likes_num))
            if (data.pic_thumb != null) {
                ImageLoadUtils.loadImage12Corners(context, data.pic_thumb.toString(),
                    holder.getView(R.id.img_on_sale)
                )
            }
            if (data.tag != null) {
                ImageLoadUtils.loadImage12Corners(context, data.tag,
                    holder.getView(R.id.img_work_tag)
                )
            }
            // Assigning layoutParams back makes the view request a new layout, which changing the
            // fields of the existing object alone does not do.
            holder.getView<ImageView>(R.id.img_on_sale).layoutParams = mLayoutParams

        }
        // is_like 1 means liked and shows card_love_04; any other value shows card_love_03.
        if (data.is_like == 1) {
            holder.setImageResource(R.id.img_like, R.drawable.card_love_04)
        } else {
            holder.setImageResource(R.id.img_like, R.drawable.card_love_03)
        }
        // The auth bar is shown only for TYPE_MY_PURCHASED. An empty auth_hash shows a "being
        // generated" placeholder in its place.
        if (type == TYPE_MY_PURCHASED) {
            holder.getView<RelativeLayout>(R.id.rl_bottom_auth_id).visibility = View.VISIBLE
            if (item.chain_info.auth_hash.isEmpty()) {
                holder.getView<TextView>(R.id.tv_hash).text = "正在生成中..."
            } else {
                holder.getView<TextView>(R.id.tv_hash).text = item.chain_info.auth_hash
            }
        } else {
            holder.getView<RelativeLayout>(R.id.rl_bottom_auth_id).visibility = View.GONE
        }
        // The listener is replaced on every bind, so a recycled holder never keeps a closure over
        // an earlier row's data. The callback receives the work id and the like state from before
        // the toggle.
        holder.getView<ImageView>(R.id.img_like).setOnClickListener {
            mOnLikeListener.invoke(data.work_id.toString(), data.is_like)
            val likeAnimView = holder.getView<LottieAnimationView>(R.id.like_anim_view)
            if (data.is_like == 1) {
                data.is_like = 0
                holder.setImageResource(R.id.img_like, R.drawable.card_love_03)
                data.likes_num = data.likes_num - 1
                holder.setText(R.id.tv_like_num, NumberUtils.transToString(data.likes_num))
                likeAnimView.visibility = View.GONE
            } else {
                data.is_like = 1
                holder.setImageResource(R.id.img_like, R.drawable.card_love_04)
                data.likes_num = data.likes_num + 1
                holder.setText(R.id.tv_like_num, NumberUtils.transToString(data.likes_num))
                //执行动画 设置动画
                likeAnimView.removeAllAnimatorListeners()
                likeAnimView.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        likeAnimView.visibility = View.GONE
                    }
                })
                likeAnimView.visibility = View.VISIBLE
                likeAnimView.playAnimation()
            }
        }
        // Tapping the count runs the same toggle path as tapping the heart.
        holder.getView<TextView>(R.id.tv_like_num).setOnClickListener {
            holder.getView<ImageView>(R.id.img_like).performClick()
        }
        // work_type 0 shows the normal auth title, plus the multi-picture icon only when
        // is_multi_pic is 1. Every other type shows the purple title and never the multi-picture
        // icon.
        if (data.work_type == 0) {
            holder.getView<View>(R.id.tv_auth_id_title).visibility = View.VISIBLE
            holder.getView<View>(R.id.tv_auth_id_title_purple).visibility = View.GONE
            if (data.is_multi_pic != 1) {
                holder.setGone(R.id.img_mul, true)
            } else {
                holder.setGone(R.id.img_mul, false)
            }
        } else {
            holder.getView<View>(R.id.tv_auth_id_title).visibility = View.GONE
            holder.getView<View>(R.id.tv_auth_id_title_purple).visibility = View.VISIBLE
            holder.setGone(R.id.img_mul, true)
        }
    }

    fun setOnLikeListener(listener: (String,Int) -> Unit) {
        this.mOnLikeListener = listener
    }
}
