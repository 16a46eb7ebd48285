/*
 * Groups a work's list of rights with its work info and chain info.
 */
package com.cytetro.cytetro.publish.bean

import com.cytetro.cytetro.home.bean.WorkItemBean

data class UserWorkRightBean(
    val rights: List<WorkRightBean>,
    val work_info: WorkItemBean,
    val chain_info: ChainInfoBean
)
