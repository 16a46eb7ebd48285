/*
 * Read-only data class holding a list of Account entries plus a total, int flags, a minimum and
 * text fields.
 */
package com.cytetro.cytetro.publish.bean

data class EarnManageBean(
    val account: List<Account>,
    val total_income: Double,
    val can_withdraw: Int,
    val is_set_pwd: Int,
    val tips: String,
    val wallet_desc: String,
    val minimum: Long
)
