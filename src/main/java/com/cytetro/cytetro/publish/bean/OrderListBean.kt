/*
 * One page of OrderBean results with page index, total and has_next.
 */
package com.cytetro.cytetro.publish.bean

data class OrderListBean(
    val list: List<OrderBean>,
    val page_index: Int,
    val total: Int,
    val has_next: Int
)
