/*
 * Carries a single user_id string in its own data class.
 */
package com.cytetro.cytetro.login.bean

data class UserIdBean(
    val user_id: String
)
