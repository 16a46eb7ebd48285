/*
 * Binds home recommendation feed cards. Each bind registers an exposure statistic, sizes the cover
 * to half the screen width minus padding, with a height from the clamped picture scale, then loads
 * the thumbnail and shows the like icon from is_like. A like tap is ignored unless the login check
 * passes. Otherwise it notifies the listener given to setOnLikeListener, flips is_like on the
 * bound bean and swaps the icon. The Lottie animation plays only when liking.
 */
package com.cytetro.cytetro.home.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.statistic.ExposureLayout
import com.cytetro.cytetro.util.statistic.IExposureCallback
import com.cytetro.cytetro.util.statistic.StatisticUtil
import com.airbnb.lottie.LottieAnimationView

/**
 * 首页推荐列表适配器
 */
class HomeRecommendFeedAdapter(val context: Context, data: ArrayList<WorkItemBean>) :
    CommonAdapter<WorkItemBean>(context, data, R.layout.item_home_recommend) {

    companion object {
        private const val ITEM_TYPE_BANNER = 1
        private const val ITEM_TYPE_TEXT_HEADER = 2
        private const val ITEM_TYPE_CONTENT = 3
    }

    //点赞的回调
    lateinit var mOnLikeListener: ((String, Int) -> Unit)
    //Banner的数量
    var bannerItemSize = 0

    /**
     * Screen width and the 30dp padding are read once, and imageWidth is computed from them at
     * construction, so assigning these vars later does not change imageWidth.
     */
    var screenWidth = DisplayManagerUtil.getScreenWidth()
    var padding = DisplayManagerUtil.dip2px(30f)

    //图片宽度
    var imageWidth = (screenWidth - padding) / 2

    override fun bindData(holder: ViewHolder, data: WorkItemBean, position: Int) {

        holder.getView<ExposureLayout>(R.id.exposure_view).setExposureCallback(object:
            IExposureCallback {
            override fun show() {
                // Reports the work id of the item bound in this pass, or an empty string when
                // work_id is null.
                StatisticUtil.onWorkCardShow(data.work_id ?: "")
            }
        })

        //图片比例
        if (data.pic_scale < 0.5){
            // pic_scale is width divided by height, and it is clamped to 0.5..1 on the bean
            // itself, so the height stays between imageWidth and twice imageWidth.
            data.pic_scale = 0.5
        }
        if (data.pic_scale > 1){
            data.pic_scale = 1.0
        }

        val scale = data.pic_scale
        // For example, an imageWidth of 495 with scale 0.5 gives a height of 990.0, and with 0.75
        // it gives 660.0.
        val imageHeight = imageWidth / scale
        LogUtils.e("imageHeight", "$imageHeight")
        val view = holder.getView<ImageView>(R.id.img_recommend)
        view.apply {
            layoutParams =
                layoutParams.also { params ->
                    params.width = imageWidth
                    // The Double height is truncated toward zero when applied to the layout
                    // params.
                    params.height = imageHeight.toInt()
                }
        }
        //图片
        ImageLoadUtils.loadImage12Corners(
            context, data.pic_thumb,
            holder.getView(R.id.img_recommend)
        )
        //当前点赞状态，0：未点赞，1：点赞
        holder.getView<ImageView>(R.id.img_is_like).visibility = View.VISIBLE
        if (data.is_like == 1) {
            holder.getView<ImageView>(R.id.img_is_like)
                .setImageResource(R.drawable.card_love_02)
        } else {
            holder.getView<ImageView>(R.id.img_is_like)
                .setImageResource(R.drawable.card_love_01)
        }
        // The click listener is set again on each bind, so its closure refers to the bean that is
        // currently bound.
        setClickLike(holder, data, position)
    }

    /**
     * 点赞按钮点击事件
     */
    private fun setClickLike(holder: ViewHolder, data: WorkItemBean, position: Int) {
        holder.getView<ImageView>(R.id.img_is_like).setOnClickListener {
            // Taps do nothing when the login check returns false.
            if (IntentUtils.isLoginNotToLoginActivity(context)) {
                // The listener gets the state before the toggle, so 0 means the user is liking and
                // 1 means unliking. Because mOnLikeListener is lateinit, setOnLikeListener must
                // run before the first accepted tap, or this access throws.
                val likeAnimView: LottieAnimationView =
                    holder.getView(R.id.like_anim_view)
                //点赞回调
                mOnLikeListener(data.work_id.toString(), data.is_like)
                if (data.is_like != 1) {
                    //点赞
                    StatisticUtil.onWorkCardLike(data.work_id.toString())
                    data.is_like = 1
                    holder.getView<ImageView>(R.id.img_is_like)
                        .setImageResource(R.drawable.card_love_02)
                    // Clearing first leaves a single end listener however many times this view has
                    // been liked, so exactly one listener hides it after playback.
                    likeAnimView.removeAllAnimatorListeners()
                    likeAnimView.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            likeAnimView.visibility = View.GONE
                        }
                    })
                    // The view must be visible before playAnimation for the animation to be seen.
                    likeAnimView.visibility = View.VISIBLE

                    likeAnimView.playAnimation()
                } else {
                    //取消喜欢
                    StatisticUtil.onWorkCardUnlike(data.work_id.toString())
                    data.is_like = 0
                    holder.getView<ImageView>(R.id.img_is_like).setImageResource(R.drawable.card_love_01)
                    // Unliking hides the animation view at once, even during playback.
                    likeAnimView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Ids equal positions, so an item's id changes when rows before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()


    fun setBannerSize(count: Int) {
        this.bannerItemSize = count
    }

    /**
     * 点赞回调
     */
    fun setOnLikeListener(listener: (String, Int) -> Unit) {
        this.mOnLikeListener = listener
    }
}
