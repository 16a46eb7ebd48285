package com.cytetro.cytetro.publish.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * End of the release scale-down: the next drag may scale the item up again.
 */
class ScaleSmallAnimatorListener(private val activity: PublishWorksActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.needScaleBig = true
    }
}
