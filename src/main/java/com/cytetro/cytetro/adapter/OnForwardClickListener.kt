/*
 * Callback for a forward action, given the row's item and position.
 */
package com.cytetro.cytetro.adapter

interface OnForwardClickListener {
    fun onItemForwardClick(obj: Any?, position: Int)
}
