/*
 * Holds a user's real-name record: certificate number, real name, age, status and start and finish
 * times.
 */
package com.cytetro.cytetro.publish.bean

data class UserRealNameInfoBean (
    val cert_no: String,
    val finish_time: Int,
    val real_name: String,
    val start_time:Int,
    val status: Int,
    val user_id: String,
    val age: Int,
)
