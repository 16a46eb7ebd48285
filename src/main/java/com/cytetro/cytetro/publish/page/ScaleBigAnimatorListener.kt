package com.cytetro.cytetro.publish.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * End of the drag scale-up: the item may scale back down when released.
 */
class ScaleBigAnimatorListener(private val activity: PublishWorksActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.needScaleSmall = true
    }
}
