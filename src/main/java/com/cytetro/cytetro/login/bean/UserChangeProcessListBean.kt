/*
 * Wraps a list of UserChangeProcessBean records in one object.
 */
package com.cytetro.cytetro.login.bean

data class UserChangeProcessListBean(
    val list: List<UserChangeProcessBean>
)
