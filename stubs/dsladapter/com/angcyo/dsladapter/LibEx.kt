// Replacement of DslAdapter's helper functions for this build: density, visibility, class name, decorations, children and grid spans.
package com.angcyo.dsladapter

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The screen density (the receiver is not used). */
val Any.dp: Float
    get() = Resources.getSystem().displayMetrics.density

val Any.dpi: Int
    get() = dp.toInt()

@JvmName("getDpiOf")
fun Any.getDpi(): Int = dpi

fun View?.visible(value: Boolean) {
    this?.visibility = if (value) View.VISIBLE else View.GONE
}

fun Any.className(): String = javaClass.simpleName

fun RecyclerView.clearItemDecoration() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

/** The child at [index] of a ViewGroup; null for another view or an index out of range. */
fun View.getChildOrNull(index: Int): View? =
    if (this is ViewGroup && index in 0 until childCount) getChildAt(index) else null

/** Spans of the adapter's items: itemSpanCount, -1 for the whole row. */
fun GridLayoutManager.dslSpanSizeLookup(adapter: DslAdapter): GridLayoutManager.SpanSizeLookup =
    object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val span = adapter.showItems.getOrNull(position)?.itemSpanCount ?: 1
            return if (span == -1) spanCount else span
        }
    }
