/*
 * Shows the three fixed tabs in a horizontal RecyclerView. Clicking a tab other than the selected
 * one stores its index in the adapter, redraws every tab and passes the index to the listener.
 * Each child TextView gets textSizeSp when it attaches, which overrides the size the adapter sets.
 */
package com.cytetro.cytetro.home.header

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.home.adapter.WorkTypeTabAdapter

/**
 * List header with the work-type tabs 全部 / 作品 / 拼团. The selected tab's index is its
 * WorkItemBean.WorkFilter value.
 */
class WorkTabHeaderView(context: Context, textSizeSp: Float) : RecyclerView(context) {

    private val mAdapter = WorkTypeTabAdapter(mutableListOf("全部", "作品", "拼团"))
    private var mOnSelectListener: ((type: Int) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = mAdapter
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            // TextView.textSize is in sp, so textSizeSp is applied as scaled pixels.
            override fun onChildViewAttachedToWindow(view: View) {
                (view as? TextView)?.textSize = textSizeSp
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.selectIndex != position) {
                mAdapter.selectIndex = position
                mAdapter.notifyDataSetChanged()
                mOnSelectListener?.invoke(position)
            }
        }
    }

    fun setOnSelectListener(listener: (type: Int) -> Unit) {
        mOnSelectListener = listener
    }
}
