/*
 * Holds one record of a change to a user's data: field, content, audit result, status, times and a
 * modify count.
 */
package com.cytetro.cytetro.login.bean

data class UserChangeProcessBean(
    val audit_result: String,
    val change_time: Long,
    val content: String,
    val field: String,
    val modify_times: Int,
    val status: Int,
    val time_str: String,
    val user_id: String
)
