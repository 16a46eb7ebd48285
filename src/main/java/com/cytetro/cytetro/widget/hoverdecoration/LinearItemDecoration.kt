/*
 * Item decoration that gives each item general left, right, top and bottom offsets. The first and
 * last adapter positions can override some of these. Position 0 can use firstTopSpacing and
 * startSpacing instead of top and left. Position totalCount minus 1 can use lastBottomSpacing and
 * endSpacing instead of bottom and right. An override only applies when it is above zero, so 0
 * means the general spacing is used.
 */
package com.cytetro.cytetro.widget.hoverdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LinearItemDecoration(
        private val totalCount: Int, private val leftSpacing: Int = 0, private val rightSpacing: Int = 0, private val topSpacing: Int = 0,
        private val bottomSpacing: Int = 0, private val startSpacing: Int =0, private val endSpacing: Int = 0, private val firstTopSpacing: Int = 0,
        private val lastBottomSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view without an adapter position gets -1, which gets general spacing unless totalCount
        // is 0, where it counts as last.
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            if (firstTopSpacing > 0) {
                outRect.top = firstTopSpacing
            } else {
                outRect.top = topSpacing
            }
        } else {
            outRect.top = topSpacing
        }
        // totalCount is fixed at construction; with totalCount 5, only position 4 gets
        // lastBottomSpacing, even after the adapter grows.
        if (adapterPosition == totalCount - 1) {
            if (lastBottomSpacing > 0) {
                outRect.bottom = lastBottomSpacing
            } else {
                outRect.bottom = bottomSpacing
            }
        } else {
            outRect.bottom = bottomSpacing
        }
        // For example, with startSpacing 16 and leftSpacing 8, item 0 gets left 16 and every other
        // item gets 8.
        if (adapterPosition == 0) {
            if (startSpacing > 0) {
                outRect.left = startSpacing
            } else {
                outRect.left = leftSpacing
            }
        } else {
            outRect.left = leftSpacing
        }
        // With totalCount 1, position 0 is both first and last, so it can take all four overrides.
        if (adapterPosition == totalCount - 1) {
            if (endSpacing > 0) {
                outRect.right = endSpacing
            } else {
                outRect.right = rightSpacing
            }
        } else {
            outRect.right = rightSpacing
        }
    }

}
