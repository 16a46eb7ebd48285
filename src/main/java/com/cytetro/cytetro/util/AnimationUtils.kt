/*
 * Spins a view endlessly around its own centre, one turn per second at constant speed, and later
 * stops and hides it; both calls share the single animation held in the object.
 */
package com.cytetro.cytetro.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * 动画工具
 **/
object AnimationUtils {
    lateinit var animation: RotateAnimation

    /**
     * 开始刷新动画
     * @param view 动画view
     */
    fun initAndStartAnim(view: View) {
        animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1000
        animation.repeatCount = Animation.INFINITE
        animation.fillAfter = true
        animation.interpolator = LinearInterpolator()
        view.visibility = View.VISIBLE
        view.startAnimation(animation)
    }

    /**
     * 停止刷新动画
     */
    fun stopAnim(view: View) {
        // The check keeps stopAnim from throwing when no animation was ever started.
        if (::animation.isInitialized) {
            animation.cancel()
        }
        view.clearAnimation()
        view.visibility = View.GONE
    }
}
