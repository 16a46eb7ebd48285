/*
 * Callback for a follow action, given the row's item and position.
 */
package com.cytetro.cytetro.adapter

interface OnFollowClickListener {
    fun onItemFollowClick(obj: Any?, position: Int)
}
