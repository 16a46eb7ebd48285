package com.cytetro.cytetro.home.bean

import com.cytetro.cytetro.publish.bean.RightBean

/**
 * 作品链查看
 */
data class WorkListChainInfoBean(
    val chain_info: ChainInfoDetailBean,
    val owner: Creator,
    val rights_info: List<RightBean>,
    val work_info: WorkItemBean
)
