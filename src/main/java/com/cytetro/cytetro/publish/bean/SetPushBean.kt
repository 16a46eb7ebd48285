/*
 * Carries a user id together with an integer on_off flag as one immutable record.
 */
package com.cytetro.cytetro.publish.bean

data class SetPushBean(
    val user_id: String,
    val on_off: Int
)
