package com.cytetro.cytetro.home.bean

/**
 * 团购作品列表
 */
data class GroupBuyBean(
    val work_info: WorkItemBean,
) {
}
