/*
 * Load-more footer for SmartRefreshLayout that shows a loading view while more data can come and
 * an end view once there is none. It inflates layout_adapter_load_more, finds the two views inside
 * it and adds the inflated tree as its child. setNoMoreData switches which view is visible, but
 * only when the flag actually changes. onStateChanged brings the loading view back on any state
 * change unless the no-more-data flag is set. The footer uses the Translate spinner style and
 * refuses horizontal drag. Its other callbacks do nothing, and onFinish asks for no delay.
 */
package com.cytetro.cytetro.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cytetro.cytetro.R
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class RefreshFooter : FrameLayout, com.scwang.smart.refresh.layout.api.RefreshFooter {

    /**
     * Runs after the FrameLayout constructor, so context is available, and before the constructor
     * body that attaches it.
     */
    private val parentView : View? = LayoutInflater.from(context).inflate(R.layout.layout_adapter_load_more, this, false)

    private val loadingView = parentView?.findViewById<View>(R.id.load_more_loading_view)

    private var loadEndView : View? = null

    /**
     * Mirrors the last value given to setNoMoreData; because it starts false, a first call with
     * false changes no visibility.
     */
    private var mNoMoreData = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        loadEndView = parentView?.findViewById<View>(R.id.load_more_load_end_view)
        addView(parentView)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData
            if (noMoreData) {
                loadEndView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
            } else {
                loadEndView?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
            }
        }
        // Reports the call as handled even when the value did not change.
        return true
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer move along with the content as it is pulled.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The returned value is the delay in milliseconds before the layout finishes; 0 finishes
        // immediately.
        return 0
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Without this guard, any state change would hide the end view again after no-more-data
        // was set.
        if (!mNoMoreData) {
            loadEndView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        }
    }

}
