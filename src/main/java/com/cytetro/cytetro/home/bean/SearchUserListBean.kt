package com.cytetro.cytetro.home.bean

/**
 * result: 用户搜索结果
 */
data class SearchUserListBean(
    var list: MutableList<UserSearchResultBean>,
    val page_index: Int,
    val page_size: Int,
    val total: Int = 0
)
