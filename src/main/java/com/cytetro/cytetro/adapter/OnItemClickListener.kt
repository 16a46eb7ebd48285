/*
 * A fun interface, so callers can pass a lambda that receives the clicked item and position.
 */
package com.cytetro.cytetro.adapter

fun interface OnItemClickListener {
    fun onItemClick(obj: Any?, position: Int)
}
