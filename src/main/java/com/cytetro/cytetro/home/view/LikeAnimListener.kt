/*
 * Sets the Lottie view to GONE when its animation ends, so it no longer shows or takes space. A
 * null view is ignored.
 */
package com.cytetro.cytetro.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Hides the like animation once it has played.
 */
internal class LikeAnimListener(private val lottieAnimationView: LottieAnimationView?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        lottieAnimationView?.visibility = View.GONE
    }
}
