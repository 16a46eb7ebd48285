/*
 * Turns a RecyclerView into a self-advancing list that cannot be dragged by hand. Each constructor
 * wires up the same two pieces. The first is a scroll listener that records the scroll state and,
 * on every scroll step, resets the alpha of the first and last visible rows. The second is a slow
 * smooth scroller that snaps its target row to the top. startAutoScroll drives that scroller from
 * an Rx timer on the main thread, and cancelAutoScroll stops it. While a scroll is running,
 * touches are kept from reaching the rows.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * RecyclerView that scrolls itself item by item and fades the items
 * leaving at the top and entering at the bottom.
 */
class AutoScrollRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {
        // Kept in sync so onInterceptTouchEvent can tell whether a scroll is in progress; the same
        // listener and scroller setup is repeated in all three constructors.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                // Alpha is only adjusted for linear layouts; a null view for either end, for
                // example with no rows, is ignored by the alpha helpers.
                if (layoutManager is LinearLayoutManager) {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    setExitViewAlpha(layoutManager.findViewByPosition(firstVisibleItemPosition))
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    setEnterViewAlpha(layoutManager.findViewByPosition(lastVisibleItemPosition), recyclerView)
                }

            }
        })
        // SNAP_TO_START lines the target row up with the top edge, so each tick pushes the
        // previous top row out through the fade zone.
        mSmoothScroll = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // Milliseconds per pixel: 5 divided by density, so on a density-2 screen one pixel
                // takes 2.5 ms, and a 100 px row about 250 ms. The density falls back to 1 when no
                // metrics are passed.
                return 5f / (displayMetrics?.density ?: 1f)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    setExitViewAlpha(layoutManager.findViewByPosition(firstVisibleItemPosition))
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    setEnterViewAlpha(layoutManager.findViewByPosition(lastVisibleItemPosition), recyclerView)
                }

            }
        })
        mSmoothScroll = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return 5f / (displayMetrics?.density ?: 1f)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    setExitViewAlpha(layoutManager.findViewByPosition(firstVisibleItemPosition))
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    setEnterViewAlpha(layoutManager.findViewByPosition(lastVisibleItemPosition), recyclerView)
                }

            }
        })
        mSmoothScroll = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return 5f / (displayMetrics?.density ?: 1f)
            }
        }
    }

    /**
     * Last state reported by onScrollStateChanged; 0 is SCROLL_STATE_IDLE, so touches pass through
     * until the first scroll starts.
     */
    private var mState = 0
    /**
     * Fraction of the top row that must be hidden before it starts fading.
     */
    var beginPercent = 0.2f
    /**
     * Fade rate applied past beginPercent; the enter fade only uses it in its limit check.
     */
    var endValue = 2.0f

    var mAutoTask: Disposable? = null
    var mSmoothScroll: LinearSmoothScroller? = null

    fun startAutoScroll() {
        // Emits 0, 1, 2, … first after one second and then every two seconds; each count becomes
        // the adapter position to scroll to, so rows advance by one per tick starting at 0.
        mAutoTask = Observable.interval(1, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mSmoothScroll?.targetPosition = it.toInt()
                    val layoutManager = layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.startSmoothScroll(mSmoothScroll)
                    }
                }
    }

    fun cancelAutoScroll() {
        // Stops the timer; an already started smooth scroll still runs to its end.
        mAutoTask?.dispose()
    }


    private fun setExitViewAlpha(exitView: View?) {
        if (exitView == null) return
        // Share of the row hidden above the top edge, from its y offset over its height.
        val hideHeightsProportionValue: Float = abs(exitView.y) * 1.0f / exitView.height * 1.0f
        val curPercent = if (hideHeightsProportionValue - beginPercent >= 0f) hideHeightsProportionValue - beginPercent else 0.0f
        // Example: y = -50 and height = 100 give 0.5, minus 0.2 gives 0.3, times 2 gives 0.6, so
        // alpha is 0.4. At 0.2 or less hidden the alpha stays 1, and from 0.7 hidden on it is 0.
        val endPercent = if (1.0f >= endValue * curPercent) endValue * curPercent else 1.0f
        exitView.alpha = 1 - endPercent
    }

    private fun setEnterViewAlpha(enterView: View?, recyclerView: RecyclerView) {
        if (enterView == null) return
        var curPercent: Float =
                (1.0f - (abs(enterView.y) - (recyclerView.height - enterView.height)) / enterView.height)
        curPercent = if (curPercent - 0.4f >= 0f) curPercent - 0.4f else 0f
        // Continuing the example, 0.5 - 0.4 = 0.1. Since 2 × 0.1 ≤ 1, alpha becomes 0.1 × 4 = 0.4.
        // A fully shown row gives 0.6, and 2 × 0.6 > 1, so alpha is 1.
        curPercent = if (1.0f >= endValue * curPercent) curPercent * 4 else 1.0f
        enterView.alpha = curPercent
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Claims every touch while a scroll is running, so rows cannot be tapped mid-scroll.
        return mState != SCROLL_STATE_IDLE
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // super.onTouchEvent is never called, so no gesture here scrolls the list. MOVE and
        // POINTER_UP report the event as unhandled, and everything else is consumed.
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                return false
            }
            MotionEvent.ACTION_UP -> {
            }
            MotionEvent.ACTION_POINTER_UP -> {
                return false
            }
        }
        return true
    }
}
