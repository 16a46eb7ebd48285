/*
 * Clips the list to a rounded outline of RADIUS_ALL dp and measures it tall enough for every row,
 * so its parent sizes it to its content.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ListView
import com.cytetro.cytetro.RADIUS_ALL
import com.cytetro.cytetro.util.DisplayManagerUtil

/**
 * 圆角设置列表：12dp 圆角，高度随条目展开(放在 ScrollView 中不再自己滚动)
 */
class RoundeItemListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.listViewStyle
) : ListView(context, attrs, defStyleAttr) {

    init {
        val radius = DisplayManagerUtil.dip2px(context, RADIUS_ALL).toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline uses the view's size at each query, so the corners follow any
                // resize.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without clipToOutline, the outline would only shape the shadow and would not clip
        // drawing.
        clipToOutline = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest AT_MOST height makes ListView measure every row.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        // Shifting right by 2 keeps the size inside the 30 bits that MeasureSpec leaves beside its
        // mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
