/*
 * Callback for a like action, given the row's item and position.
 */
package com.cytetro.cytetro.adapter

interface OnItemLikeClickListener {
    fun onItemLikeClick(obj: Any?, position: Int)
}
