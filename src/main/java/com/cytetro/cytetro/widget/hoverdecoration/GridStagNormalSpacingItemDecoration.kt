/*
 * Splits spacing across columns so that every column keeps the same width. Each item gets left and
 * right parts based on its span index; when the layout params are not staggered ones, position
 * modulo spanCount stands in for it.
 */
package com.cytetro.cytetro.widget.hoverdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 瀑布流等间距：列取自 StaggeredGridLayoutManager 的 spanIndex，列间与行间均为 spacing；
 * includeEdge 时四周边缘也留 spacing
 */
class GridStagNormalSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex
            ?: (position % spanCount)
        if (includeEdge) {
            // Example with spanCount 2 and spacing 20: column 0 gets left 20 and right 10, while
            // column 1 gets left 10 and right 20.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // Only the first spanCount adapter positions get the top edge gap.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Example with spanCount 2 and spacing 20: column 0 gets left 0 and right 10, while
            // column 1 gets left 10 and right 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
