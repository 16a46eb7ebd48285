package com.cytetro.cytetro.home.bean

/**
 * 作品链信息实体类
 */
data class WorkChainInfoBean(
    val chain_info: ChainInfoBean,
    val work_info: WorkItemBean

)
