/*
 * totalCount is fixed at construction; positions are compared with it, not with the adapter's
 * current size.
 */
package com.cytetro.cytetro.widget.hoverdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向列表：除最后一项(第 totalCount 项)外，每项下方留 space
 */
class LinearSpaceItemDecoration(
    private val space: Int,
    private val totalCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = if (parent.getChildAdapterPosition(view) == totalCount - 1) 0 else space
    }
}
