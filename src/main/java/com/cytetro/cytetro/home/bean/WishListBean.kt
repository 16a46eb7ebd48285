/*
 * One page of wish entries, with page index, total and has-next flag.
 */
package com.cytetro.cytetro.home.bean

data class WishListBean(
        val list: List<WishBean>,
        val page_index: Int,
        val total: Int,
        val has_next: Int
)
