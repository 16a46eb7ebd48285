/*
 * Wallet data made of an Account, a description and is_set_pwd, which defaults to 0.
 */
package com.cytetro.cytetro.publish.bean

data class WalletBean (
    val account: Account,
    val is_set_pwd: Int = 0,
    val wallet_desc: String
)
