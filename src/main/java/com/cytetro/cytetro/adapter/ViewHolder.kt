/*
 * Caches a list item's child views in a SparseArray keyed by view id, so repeated lookups skip
 * findViewById. setText, setViewVisibility and setImageResource all go through getView. setAdapter
 * keeps a reference to the CommonAdapter that owns the holder.
 */
package com.cytetro.cytetro.adapter

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of CommonAdapter; each child view is looked up once and then kept by id.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mViews = SparseArray<View>()

    private var mAdapter: CommonAdapter<*>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = mViews.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        // T is not checked here. A wrong T fails as a ClassCastException where the result is used,
        // and an id missing from the layout fails at this cast because T is non-null.
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?) {
        getView<TextView>(viewId).text = text
    }

    fun setViewVisibility(@IdRes viewId: Int, visibility: Int) {
        getView<View>(viewId).visibility = visibility
    }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes resId: Int) {
        getView<ImageView>(viewId).setImageResource(resId)
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    fun setAdapter(adapter: CommonAdapter<*>) {
        mAdapter = adapter
    }
}
