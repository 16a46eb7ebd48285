package com.cytetro.cytetro.home.bean

/**
 * 搜索结果 用户数据
 */
data class SearchUserBean(
    val title: String = "",
    val list: List<UserSearchResultBean>?
)
