/*
 * Plain data holder for one user's wallet balance, totals, status and password fields.
 */
package com.cytetro.cytetro.login.bean

data class Wallet(
    val balance: Long,
    val intro: String,
    val password: String,
    val status: Int,
    val total_amount: Double,
    val total_in: Double,
    val total_out: Double,
    val user_id: String
)
