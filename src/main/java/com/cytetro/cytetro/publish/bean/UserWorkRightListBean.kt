/*
 * Carries a list of UserWorkRightBean entries with a total that is stored separately from the list
 * size.
 */
package com.cytetro.cytetro.publish.bean

data class UserWorkRightListBean (
    val list:List<UserWorkRightBean>,
    val total:Int
)
