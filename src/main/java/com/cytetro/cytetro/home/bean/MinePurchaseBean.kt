/*
 * Holds one page of WorkChainInfoBean entries with its page index and total count.
 */
package com.cytetro.cytetro.home.bean

data class MinePurchaseBean(
    val list: List<WorkChainInfoBean>,
    val page_index: Int,
    val total: Int
)
