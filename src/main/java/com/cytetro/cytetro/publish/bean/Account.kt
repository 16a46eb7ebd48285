/*
 * Holds one account record: balances and totals as doubles, times as longs, plus status, tips and
 * type codes.
 */
package com.cytetro.cytetro.publish.bean

data class Account(
    val balance: Double,
    val create_time: Long,
    val id: Int,
    val intro: String,
    val raw_balance: Double,
    val status: Int,
    val tips: String,
    val total_amount: Double,
    val total_in: Double,
    val total_out: Double,
    val update_time: Long,
    val user_id: String,
    val withdraw: Double,
    val a_type: Int
)
