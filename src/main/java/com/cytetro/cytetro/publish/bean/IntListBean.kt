/*
 * Read-only wrapper around a list of Int values, with data-class equality.
 */
package com.cytetro.cytetro.publish.bean

data class IntListBean(
    val list: List<Int>
)
