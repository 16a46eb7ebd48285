/*
 * Within each group of count items, the first gets no gap and the others a left gap of spacing;
 * every other side is zeroed.
 */
package com.cytetro.cytetro.widget.hoverdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：每 count 个一组，组内相邻两项间隔 spacing，不设上下间距
 */
class HorizontalItemDecorationNoTopBottom(
    private val count: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example with count 3: positions 0 and 3 get no gap, while positions 1, 2 and 4 get
        // spacing.
        val column = parent.getChildAdapterPosition(view) % count
        outRect.left = if (column == 0) 0 else spacing
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = 0
    }
}
