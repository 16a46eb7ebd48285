/*
 * Callback for a reply action, given the row's item and position.
 */
package com.cytetro.cytetro.adapter

interface OnItemReplyListener {
    fun onItemReplyClick(obj: Any?, position: Int)
}
