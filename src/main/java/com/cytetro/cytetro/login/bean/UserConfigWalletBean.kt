/*
 * Pairs a Wallet value with two integer flags, is_show_right and relation.
 */
package com.cytetro.cytetro.login.bean

data class UserConfigWalletBean(
    val is_show_right: Int,
    val relation: Int,
    val wallet: Wallet
)
