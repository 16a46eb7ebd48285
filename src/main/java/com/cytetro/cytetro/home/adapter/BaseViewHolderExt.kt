package com.cytetro.cytetro.home.adapter

import android.view.View
import androidx.annotation.IdRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The list adapters here call on BRVAH's holder what the project's adapter.ViewHolder offers.
 */
fun BaseViewHolder.setViewVisibility(@IdRes viewId: Int, visibility: Int) {
    getView<View>(viewId).visibility = visibility
}
