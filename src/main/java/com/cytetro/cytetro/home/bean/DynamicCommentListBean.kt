/*
 * Holds one page of dynamic comments with the total count and that page's index.
 */
package com.cytetro.cytetro.home.bean

data class DynamicCommentListBean(
    val list: List<DynamicCommentBean>,
    val total: Int,
    val page_index: Int
)
