package com.cytetro.cytetro.home.bean

/**
 *    页签下的作品列表
 */
data class ComicListBean(
    val list: List<WorkItemBean>,
    val page_index: Int,
    val total: Int,
    val has_next: Int
)
