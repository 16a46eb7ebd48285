/*
 * Plain data holder that wraps a list of LoginResponseBean entries.
 */
package com.cytetro.cytetro.login.bean

data class UserListBean(
    var list: List<LoginResponseBean>
)
