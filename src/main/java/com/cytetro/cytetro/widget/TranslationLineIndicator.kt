/*
 * Draws a banner page indicator as a track with a moving segment. onPageScrolled stores the page
 * and scroll fraction, then invalidates. onDraw paints the track in normalColor and the segment in
 * selectedColor at that spot. With fewer than two pages, the view measures to zero and draws
 * nothing.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

/**
 * Banner 指示器：一条底色轨道(每页 normalWidth 宽)，选中段随翻页平移
 */
class TranslationLineIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicator(context, attrs, defStyleAttr) {

    private var scrollPosition = 0
    private var scrollOffset = 0f
    /**
     * One rectangle is reused for both shapes, so onDraw allocates nothing.
     */
    private val rect = RectF()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = config.indicatorSize
        if (count <= 1) {
            setMeasuredDimension(0, 0)
            return
        }
        // Width is normalWidth per page; for example, 4 pages of 20px give 80px.
        setMeasuredDimension(config.normalWidth * count, config.height)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        scrollPosition = position
        scrollOffset = positionOffset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (config.indicatorSize <= 1) return
        val radius = config.radius.toFloat()
        mPaint.color = config.normalColor
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, mPaint)
        mPaint.color = config.selectedColor
        // Example: page 1 scrolled halfway with normalWidth 20 puts the segment's left edge at (1
        // + 0.5) * 20 = 30px.
        val left = (scrollPosition + scrollOffset) * config.normalWidth
        rect.set(left, 0f, left + config.selectedWidth, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, mPaint)
    }
}
