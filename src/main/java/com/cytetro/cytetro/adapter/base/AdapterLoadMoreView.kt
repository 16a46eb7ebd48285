/*
 * Supplies the load-more module of BaseRecyclerViewAdapterHelper with its footer. getRootView
 * inflates layout_adapter_load_more_view, and the four getters return the child view for each
 * state: loading, complete, end and failed.
 */
package com.cytetro.cytetro.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytetro.cytetro.R

/**
 * Load-more footer of the lists, the same footer the refresh layouts use (layout_adapter_load_more)
 * plus the loaded and failed states.
 */
class AdapterLoadMoreView : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.layout_adapter_load_more_view, parent, false)

    /**
     * Every id in these getters must exist in the inflated footer layout, because
     * BaseViewHolder.getView looks each one up there.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)
}
