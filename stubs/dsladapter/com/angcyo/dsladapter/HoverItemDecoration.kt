// Replacement of DslAdapter's hover decoration for this build: draws the group head (itemIsHover) of the top row pinned over the list.
package com.angcyo.dsladapter

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class HoverItemDecoration : RecyclerView.ItemDecoration() {

    private var recyclerView: RecyclerView? = null
    private var hoverHolder: DslViewHolder? = null
    private var hoverPosition = RecyclerView.NO_POSITION

    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView?.removeItemDecoration(this)
        this.recyclerView = recyclerView
        hoverHolder = null
        recyclerView?.addItemDecoration(this)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? DslAdapter ?: return
        val items = adapter.showItems
        val first = parent.getChildAt(0) ?: return
        val firstPosition = parent.getChildAdapterPosition(first)
        if (firstPosition !in items.indices) return
        val headPosition = (firstPosition downTo 0).firstOrNull { items[it].itemIsHover } ?: return
        if (headPosition == firstPosition && first.top >= parent.paddingTop) return

        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val holder = hoverHolder?.takeIf { hoverPosition == headPosition && it.itemViewType == items[headPosition].itemLayoutId }
            ?: adapter.createViewHolder(parent, adapter.getItemViewType(headPosition)).also {
                adapter.onBindViewHolder(it, headPosition, mutableListOf())
                val view = it.itemView
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                hoverHolder = it
                hoverPosition = headPosition
            }
        val view = holder.itemView

        // the next head pushes this one up as it reaches it
        var top = parent.paddingTop
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position > headPosition && position in items.indices && items[position].itemIsHover) {
                top = minOf(top, child.top - view.height)
                break
            }
        }
        c.save()
        c.translate(parent.paddingLeft.toFloat(), top.toFloat())
        // The pinned head is only drawn onto the canvas here, so it takes no touches, unlike the
        // library's hover decoration, which passes touches on the pinned area to the head view.
        view.draw(c)
        c.restore()
    }
}
