/*
 * Shows the seek bar's current progress in a small popup above the thumb while the user is
 * touching it. The popup is opened at the thumb position on ACTION_DOWN. Each redraw while it is
 * showing moves it and refreshes its text, and ACTION_UP or ACTION_CANCEL closes it.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar

class BubbleSeekBar : AppCompatSeekBar {

    private var mPopupWindow: PopupWindow? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // One popup per bar, created in every constructor, with a plain TextView as its content;
        // the later casts depend on that view type.
        mPopupWindow = PopupWindow(context).apply {
            contentView = TextView(context)
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPopupWindow?.let {
            if (it.isShowing) {
                val progress = progress
                val thumbOffset = thumb.intrinsicWidth / 2
                // Maps progress onto the track between the two thumb half-widths. Example: width
                // 500, thumb 40, progress 50, max 100 gives 460 × 50 / 100 + 20 = 250. The
                // multiplication happens before the integer division.
                val x: Int = (width - thumbOffset * 2) * progress / max + thumbOffset
                val location = IntArray(2)
                getLocationOnScreen(location)
                // Half the bar height above the bar's top on screen.
                val y = location[1] - height / 2
                (mPopupWindow?.contentView as? TextView)?.text = "$progress"
                // Runs on each redraw, which follows progress changes, so the bubble tracks the
                // thumb during a drag.
                mPopupWindow?.update(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val progress = progress
            val thumbOffset = thumb.intrinsicWidth / 2
            val x: Int = (width - thumbOffset * 2) * progress / max + thumbOffset
            val location = IntArray(2)
            getLocationOnScreen(location)
            val y = location[1] - height / 2
            (mPopupWindow?.contentView as? TextView)?.text = "$progress"
            mPopupWindow?.showAtLocation(this, Gravity.NO_GRAVITY, x, y)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            mPopupWindow?.dismiss()
        }

        // The base class still handles the touch, so progress changes as usual.
        return super.onTouchEvent(event)
    }
}
