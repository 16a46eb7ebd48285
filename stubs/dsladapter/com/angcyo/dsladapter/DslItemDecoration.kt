// Replacement of DslAdapter's item decoration for this build: gives each DslAdapterItem its offsets and draws its separator.
package com.angcyo.dsladapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class DslItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint()

    private fun itemOf(parent: RecyclerView, view: View): Pair<DslAdapter, Int>? {
        val adapter = parent.adapter as? DslAdapter ?: return null
        val position = parent.getChildAdapterPosition(view)
        return if (position in adapter.showItems.indices) adapter to position else null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val (adapter, position) = itemOf(parent, view) ?: return
        val item = adapter.showItems[position]
        item.itemGroupParams = adapter.groupParams(position, parent.layoutManager)
        // Left and right offsets are always zero here and onDraw paints only the bottom inset,
        // whereas in the library an item's left, right and top inserts also take space and are
        // painted.
        outRect.set(0, item.itemTopOffset, 0, item.itemBottomInsert)
        item.onSetItemOffset(outRect)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val (adapter, position) = itemOf(parent, child) ?: continue
            val item = adapter.showItems[position]
            if (item.itemBottomInsert > 0) {
                paint.color = item.itemDecorationColor
                val bottom = child.bottom + child.translationY
                c.drawRect(
                    (child.left + item.itemLeftOffset).toFloat(), bottom,
                    (child.right - item.itemRightOffset).toFloat(), bottom + item.itemBottomInsert, paint
                )
            }
        }
    }
}
