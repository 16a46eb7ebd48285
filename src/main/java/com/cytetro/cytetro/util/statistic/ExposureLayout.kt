/*
 * Checks the view's own on-screen area before every draw and calls the bound callback the first
 * time at least half its height is visible. The pre-draw listener is registered only while the
 * view is attached. The exposed flag blocks repeats until setExposureCallback binds again.
 */
package com.cytetro.cytetro.util.statistic

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * 曝光统计容器：列表卡片有一半以上在屏幕内时回调一次 IExposureCallback.show()；
 * 每次 setExposureCallback(复用时重新绑定)重新计一次
 */
class ExposureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var exposureCallback: IExposureCallback? = null
    private var exposed = false
    private val visibleRect = Rect()
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        checkExposure()
        // Returning true lets the pending draw go ahead.
        true
    }

    fun setExposureCallback(callback: IExposureCallback) {
        exposureCallback = callback
        exposed = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        super.onDetachedFromWindow()
    }

    private fun checkExposure() {
        val callback = exposureCallback ?: return
        // A zero height is ruled out here because the half test below, 0 * 2 >= 0, would otherwise
        // pass at once.
        if (exposed || !isShown || height == 0) return
        // getLocalVisibleRect is false when the view is fully clipped; for example, a height of
        // 300 needs at least 150 visible rows.
        if (getLocalVisibleRect(visibleRect) && visibleRect.height() * 2 >= height) {
            exposed = true
            callback.show()
        }
    }
}
