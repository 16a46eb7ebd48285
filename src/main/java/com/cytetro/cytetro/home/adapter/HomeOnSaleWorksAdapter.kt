/*
 * Binds work items into two-column grid cards for a load-more list. Each cover is sized from the
 * screen width and the item's picture ratio, and the card then shows price, title, author, like
 * count and a status section chosen by the adapter type. Screen width, padding and image width are
 * measured on the first bind and reused by every later bind. Taps on the heart, the like count or
 * the like area all go through the heart's click handler, which reports through the like listener,
 * flips the item's like state and count in place, and redraws the count with setLikeNum.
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
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.NumberUtils
import com.cytetro.cytetro.util.statistic.ExposureLayout
import com.cytetro.cytetro.util.statistic.IExposureCallback
import com.cytetro.cytetro.util.statistic.StatisticUtil
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.addSpan
import com.drake.spannable.setSpan
import com.drake.spannable.span.ColorSpan

/**
 * The type argument picks which bottom section convert shows. Only TYPE_MY_PURCHASED and
 * TYPE_MY_WORKS change the layout, and any other value, TYPE_MY_LIKE and TYPE_IP_DETAIL included,
 * takes the default branch that hides the auth row and the status text.
 */
class HomeOnSaleWorksAdapter(data: ArrayList<WorkItemBean>, type: String = "") :
    BaseLoadMoreListAdapter<WorkItemBean>(R.layout.item_home_on_sale,data),OnItemClickListener{

    companion object {
        const val TYPE_MY_WORKS = "1" // 我的作品
        const val TYPE_MY_PURCHASED = "我拥有的" // 我的已购买
        const val TYPE_MY_LIKE = "2"
        const val TYPE_IP_DETAIL = "4"
    }
    /**
     * Zero means not yet measured. These are filled in convert and then kept for the adapter's
     * lifetime.
     */
    var imageWidth = 0
    var screenWidth = 0
    var padding = 0
    var imageHeight  = 0.0

    var type = ""
    /**
     * Must be set through setOnLikeListener before the first heart tap, since reading an unset
     * lateinit field throws.
     */
    lateinit var mOnLikeListener: (String, Int) -> Unit
    init{
        // Copies the constructor argument into the property, which would otherwise stay an empty
        // string.
        this.type= type
        // The adapter is its own item click listener, so card taps land in onItemClick.
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: WorkItemBean){
        holder.getView<ExposureLayout>(R.id.exposure_layout).setExposureCallback(object: IExposureCallback{
            override fun show() {
                StatisticUtil.onWorkCardShow(item.work_id?:"")
            }
        })


        // When getScreenWidth returns null, screenWidth stays 0 and the measurement runs again on
        // the next bind.
        if(screenWidth == 0){
            DisplayManagerUtil.getScreenWidth(context)?.let {
                screenWidth = it
            }
        }

        if (padding == 0) {
            padding = DisplayManagerUtil.dip2px(context, 15f)
        }

        if (imageWidth == 0) {
            // Half the screen minus one padding per card. With a 1080 px screen and a 45 px
            // padding, imageWidth is 540 - 45 = 495.
            imageWidth = screenWidth / 2 - padding
        }

        //限制最低最高比例
        if( item.pic_scale<0.5){
            item.pic_scale = 0.5
        }
        if (item.pic_scale > 1) {
            item.pic_scale = 1.0
        }

        // pic_scale is clamped to 0.5..1 above and written back into the item, so the height lies
        // between one and two widths. With width 495, a scale of 0.3 becomes 0.5 and gives 990,
        // and 0.8 gives 618.75, cut to 618 when applied.
        imageHeight = imageWidth / item.pic_scale



        // Null becomes an empty string, which sends the card to the branch that hides the price
        // row.
        val price_show = if(item.price_show == null){
            ""
        }else{
            item.price_show.toString()
        }
        // The price and tag show only when the price is non-empty and either is_sale is 1 or
        // work_type is 1.
        if(price_show.isNotEmpty() && (item.is_sale == 1 || item.work_type == 1 )){
            // The currency sign is drawn at 12sp and the amount at 18sp. Every "¥" is stripped
            // from the amount so the sign is not shown twice.
            if(item.price_show!=null){
                holder.getView<TextView>(R.id.tv_work_price).text =
                    "¥".setSpan(ColorSpan(context.getColor(R.color.textPrimary)),AbsoluteSizeSpan(12, true)).addSpan(
                        price_show.replace("¥","",false),
                        ColorSpan(context.getColor(R.color.textPrimary)),AbsoluteSizeSpan(18, true))
            }
            holder.getView<TextView>(R.id.tv_work_price).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.img_work_tag).visibility = View.VISIBLE
        }else{
            holder.getView<TextView>(R.id.tv_work_price).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_work_tag).visibility = View.GONE
        }

        item.work_title?.let {
            holder.setText(R.id.tv_on_sale_title,it)
        }

        if(imageWidth!=0){
            val layoutParams = holder.getView<ImageView>(R.id.img_on_sale).layoutParams
            layoutParams.height = imageHeight.toInt()
            layoutParams.width = imageWidth


            // A non-empty left_bottom replaces the author nickname in the artist line.
            if(item.left_bottom.isNullOrEmpty()){
                item.author?.let { user->
                    user.nickname?.let {
                        holder.setText(R.id.tv_on_sale_artist_name,"${user.nickname}")
                    }
                }
            }else{
                holder.setText(R.id.tv_on_sale_artist_name,"${item.left_bottom}")
            }

            // Runs before the type branch below, which can hide the like count again for works
            // under review or rejected.
            setLikeNum(item,holder)

            if (item.pic_thumb != null) {
                ImageLoadUtils.loadImage12Corners(
                    context,
                    item.pic_thumb.toString(),
                    holder.getView<ImageView>(R.id.img_on_sale)
                )
            }

            if(item.tag!=null){
                ImageLoadUtils.loadImage(context, item.tag,holder.getView<ImageView>(R.id.img_work_tag))
            }
            // Reassigning the params applies the computed width and height to the cover view.
            holder.getView<ImageView>(R.id.img_on_sale).setLayoutParams(layoutParams)
        }

        if (item.is_like == 1) {  //是否喜欢 1 是 0 否
            holder.setImageResource(R.id.img_like, R.drawable.card_love_04)
        } else {
            holder.setImageResource(R.id.img_like, R.drawable.card_love_03)
        }

        if (type == TYPE_MY_PURCHASED) {
            holder.getView<RelativeLayout>(R.id.rl_bottom_auth_id).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_work_status).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_auth_id).text = item.auth_no
        }else if(type == TYPE_MY_WORKS){
            holder.getView<RelativeLayout>(R.id.rl_bottom_auth_id).visibility = View.GONE
            // Status 1 shows likes, and 3 shows the review label. Any other status shows the
            // rejected label in secondary color on a gray background.
            when(item.status){
                1->{
                    holder.getView<TextView>(R.id.tv_work_status).visibility = View.GONE
                    holder.getView<ImageView>(R.id.img_like).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_like_number).visibility = View.VISIBLE
                }
                3->{
                    holder.getView<TextView>(R.id.tv_work_status).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.img_like).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_like_number).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_work_status).text = "审核中"
                }
                else ->{
                    holder.getView<RelativeLayout>(R.id.rl_bottom_auth_id).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_work_status).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.img_like).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_like_number).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_work_status).text = "未通过"
                    holder.getView<TextView>(R.id.tv_work_status).setTextColor(context.getColor(R.color.textSecondary))
                    holder.getView<TextView>(R.id.tv_work_status).setBackgroundResource(R.drawable.bg_gray_corner2)
                }

            }
        }else{
            holder.getView<RelativeLayout>(R.id.rl_bottom_auth_id).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_work_status).visibility = View.GONE
        }

        // Each bind replaces the listener, so it closes over the current item rather than one from
        // an earlier bind of a recycled holder.
        holder.getView<ImageView>(R.id.img_like).setOnClickListener {
            if(IntentUtils.isLoginNotToLoginActivity(context)){
                // The listener gets the like state from before the toggle, so a value of 1 means
                // the tap is an unlike.
                mOnLikeListener(item.work_id.toString(),item.is_like)

                val anim = holder.getView<LottieAnimationView>(R.id.like_anim_view)
                if(item.is_like == 1){
                    StatisticUtil.onWorkCardUnlike(item.work_id.toString())
                    item.is_like = 0
                    holder.setImageResource(R.id.img_like, R.drawable.card_love_03)
                    // The count changes locally right after reporting, without waiting on any
                    // result from the listener.
                    item.likes_num = item.likes_num?.minus(1)!!
                    anim.visibility = View.GONE
                }else{
                    StatisticUtil.onWorkCardLike(item.work_id.toString())
                    item.is_like = 1
                    holder.setImageResource(R.id.img_like, R.drawable.card_love_04)
                    item.likes_num = item.likes_num?.plus(1)!!
                    // Listeners are cleared first so repeated likes do not stack end callbacks on
                    // the same animation view. The view hides itself when playback ends.
                    anim.removeAllAnimatorListeners()
                    anim.addAnimatorListener(object: AnimatorListenerAdapter(){
                        override fun onAnimationEnd(animation: Animator) {
                            anim.visibility = View.GONE
                        }
                    })
                    anim.visibility = View.VISIBLE
                    anim.playAnimation()
                }
                setLikeNum(item,holder)
            }
        }
        //喜欢的数字点击事件
        holder.getView<TextView>(R.id.tv_like_number).setOnClickListener {
            // Both the like count and the like area forward to the heart, so the login check and
            // the toggle live in one place.
            holder.getView<ImageView>(R.id.img_like).performClick()
        }
        holder.getView<View>(R.id.layout_like).setOnClickListener {
            holder.getView<ImageView>(R.id.img_like).performClick()
        }

        // Hides the multi-picture badge unless is_multi_pic is 1.
        holder.setGone(R.id.img_multi_pic,item.is_multi_pic != 1)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Looks up the tapped item by position. An item with no work_id does nothing.
        val item = data[position]
        //点击跳转漫画详情或作品详情
        item?.let {
            if(it.work_id!=null){
                // work_type 2 opens the comic screen without a click statistic. Every other type
                // logs a card click and passes work_type on to the work detail screen.
                if(item.work_type == 2){
                    IntentUtils.intentToComicDetailActivity(context, item.work_id.toString())
                }else{
                    StatisticUtil.onWorkCardClickEvent(item.work_id.toString())
                    IntentUtils.intentToWorkDetailActivity(context, item.work_id.toString(), item.work_type)
                }
            }
        }
    }

    private fun setLikeNum(data: WorkItemBean,holder: BaseViewHolder){
        // A positive count is shown, formatted by NumberUtils. Zero or less clears the text and
        // sets the view to INVISIBLE, which keeps its layout space so the row does not shift.
        if(data.likes_num.toInt()>0){
            holder.setViewVisibility(R.id.tv_like_number, View.VISIBLE)
            holder.setText(R.id.tv_like_number, NumberUtils.transToString(data.likes_num.toInt()))
        }else{
            holder.setViewVisibility(R.id.tv_like_number, View.INVISIBLE)
            holder.setText(R.id.tv_like_number, "")

        }
    }

    fun setOnLikeListener(listener:(String, Int) -> Unit){
        mOnLikeListener = listener
    }

}
