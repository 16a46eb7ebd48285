package com.cytetro.cytetro.home.bean

/**
 * IP 搜索结果 ip数据
 */
data class SearchIPBean(
    val title: String = "",
    val list: MutableList<IPInfoBean>?
)
