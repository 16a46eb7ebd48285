package com.cytetro.cytetro.home.bean

/**
 * IP 搜索结果
 */
data class SearchResultBean(
    val ip_list: SearchIPBean?,
    val user_list: SearchUserBean?,
    val list: List<WorkItemBean>,
    val page_index: Int,
    val page_size: Int,
    val has_next: Int
)
