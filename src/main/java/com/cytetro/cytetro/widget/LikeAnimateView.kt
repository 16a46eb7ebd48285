/*
 * Provides a like control that shows a static liked or unliked image and can play a Lottie
 * animation over it. init reads the animation size, animation resource and both image resources
 * from XML attributes, inflates the layout and sizes the animation view. setLike switches to the
 * liked image and, if asked, hides it while the animation plays, restoring it on end. setUnLike
 * shows the unliked image and hides the animation view.
 */
package com.cytetro.cytetro.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.airbnb.lottie.LottieAnimationView

/**
 * desc   : 定义一个点赞view
 */
class LikeAnimateView : FrameLayout {

    private var imgLikeView: ImageView? = null
    private var animLikeView: LottieAnimationView? = null
    /**
     * Both image ids come from attributes and stay 0 when an attribute is absent.
     */
    private var likeImageRes: Int = 0
    private var unLikeImageRes: Int = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The one-argument constructor passes null attrs. Every read then returns its default: 0
        // for the size and for the resources.
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.LikeAnimateView)
        val animWidth = typeArr.getDimensionPixelSize(
            R.styleable.LikeAnimateView_animWidth,
            0
        )
        val animHeight = typeArr.getDimensionPixelSize(
            R.styleable.LikeAnimateView_animHeight,
            0
        )
        val animRes =
            typeArr.getResourceId(R.styleable.LikeAnimateView_animRes, 0)
        likeImageRes =
            typeArr.getResourceId(R.styleable.LikeAnimateView_likeImageRes, 0)
        unLikeImageRes =
            typeArr.getResourceId(R.styleable.LikeAnimateView_unLikeImageRes, 0)
        // recycle must come after the last read from typeArr.
        typeArr.recycle()

        View.inflate(context, R.layout.layout_like_view, this)
        // Turning off clipping lets the animation draw past this view's bounds.
        clipChildren = false

        //获取控件
        imgLikeView = findViewById(R.id.iv_like)
        animLikeView = findViewById(R.id.view_like_animate)

        //设置LOTTIE动画属性
        val param = animLikeView?.layoutParams
        // A missing size attribute leaves 0 here, which lays the animation view out at zero
        // pixels.
        param?.width = animWidth
        param?.height = animHeight
        animLikeView?.layoutParams = param
        animLikeView?.setAnimation(animRes)

    }

    //是否开启动画
    fun setLike(needAnim: Boolean = false) {
        // The liked image is set before the animation starts, so it is already in place when
        // onAnimationEnd makes it visible again.
        imgLikeView?.setImageResource(likeImageRes)
        if (needAnim) {
            //先隐藏静态view
            imgLikeView?.visibility = INVISIBLE
            //动画监听
            animLikeView?.removeAllAnimatorListeners()
            // Old listeners are removed first, so repeated setLike calls do not stack several end
            // handlers.
            animLikeView?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animLikeView?.visibility = GONE
                    imgLikeView?.visibility = VISIBLE
                }
            })
            //播放动画
            animLikeView?.visibility = VISIBLE
            animLikeView?.playAnimation()
        }
    }

    /**
     * Hides the animation view but leaves its listener attached, so a pending end callback can
     * still change visibilities.
     */
    fun setUnLike() {
        imgLikeView?.let {
            it.setImageResource(unLikeImageRes)
            it.visibility = VISIBLE
        }
        animLikeView?.visibility = GONE
    }

}
