/*
 * Places children in a single row, each after the first shifted left by pileWidth so it overlaps
 * its neighbor. Later children draw on top because ViewGroup draws in child order. onMeasure and
 * onLayout use the same step, and setting pileWidth requests a new layout.
 */
package com.cytetro.cytetro.widget.avater

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * 头像堆叠：子 View 横向排列，相邻两个重叠 pileWidth(px)，后加入的盖在前一个上面
 */
class PileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    var pileWidth: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Example: three 40px children with pileWidth 10 take 40 + 30 + 30 = 100px, plus
            // padding.
            width += child.measuredWidth - if (i > 0) pileWidth else 0
            height = maxOf(height, child.measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(left, paddingTop, left + child.measuredWidth, paddingTop + child.measuredHeight)
            // Gone children still advance left by their measured width minus pileWidth.
            left += child.measuredWidth - pileWidth
        }
    }
}
