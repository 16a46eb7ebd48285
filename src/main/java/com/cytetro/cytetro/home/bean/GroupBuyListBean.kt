package com.cytetro.cytetro.home.bean

/**
 * 拼团列表
 * */
data class GroupBuyListBean(
	val list: MutableList<GroupBuyBean>,
    val page_index: Int,
    val total: Int,
    val has_next: Int
)
