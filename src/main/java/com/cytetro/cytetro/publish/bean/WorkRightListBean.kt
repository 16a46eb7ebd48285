/*
 * Groups the RightBean entries under one right type code and display name; every field has a
 * default, so an empty instance can be built.
 */
package com.cytetro.cytetro.publish.bean

/**
 *
 * @Description: work 授权tag
 */
data class WorkRightListBean(
    /**
     * "right_type": 1,
     * "right_type_name": "声音作品版权"
     */
    val right_type: Int = 0,
    val right_type_name: String = "",
    var rights: MutableList<RightBean> = mutableListOf()
) {
    /**
     * Maps each entry through its own copy() into a new MutableList, so adding or removing entries
     * in the result leaves this instance's list unchanged.
     */
    fun copy(): WorkRightListBean {
        return WorkRightListBean(
            right_type, right_type_name,
            rights.map { it.copy() }.toMutableList()
        )
    }
}
