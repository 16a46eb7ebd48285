/*
 * Pairs a work and its author with its rights, sale time, remaining count and display message.
 */
package com.cytetro.cytetro.home.bean

import com.cytetro.cytetro.publish.bean.WorkRightBean

data class WishBean(
        val author: Creator,
        val left_num: Int = 0,
        val rights: List<WorkRightBean>,
        val sale_time: Long = 0,
        val show_msg: String = "",
        val work: WorkItemBean
)
