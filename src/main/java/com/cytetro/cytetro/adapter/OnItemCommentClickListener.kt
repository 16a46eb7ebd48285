/*
 * Callback for a comment action, given the row's item and position.
 */
package com.cytetro.cytetro.adapter

interface OnItemCommentClickListener {
    fun onItemCommentClick(obj: Any?, position: Int)
}
