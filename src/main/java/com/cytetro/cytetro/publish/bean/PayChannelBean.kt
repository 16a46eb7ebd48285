/*
 * Holds a payment channel's names, icon and balance as text.
 */
package com.cytetro.cytetro.publish.bean

data class PayChannelBean(
    val first_name: String,
    val name: String,
    val icon: String,
    val balance: String,
)
