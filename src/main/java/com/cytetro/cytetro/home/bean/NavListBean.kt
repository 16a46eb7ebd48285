/*
 * Groups the navigation entries with the default string kept beside them.
 */
package com.cytetro.cytetro.home.bean

data class NavListBean(
    val default: String,  //  默认选项字段 ，就是根据这个选择中列表中的那个
    val list: List<NavBean>,
)
