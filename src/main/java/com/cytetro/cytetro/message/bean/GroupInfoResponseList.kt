/*
 * One group record with snake_case field names kept as given; group_type, status and user_count
 * are raw Ints with no validation.
 */
package com.cytetro.cytetro.message.bean

data class GroupInfoResponseList (
    val group_id: String,
    val group_name: String,
    val biz_id: String,
    val master_id: String,
    val avatar: String,
    val group_type: Int,
    val biz_content: String,
    val status: Int,
    val user_count: Int,
)
