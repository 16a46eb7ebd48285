/*
 * Holds an account's id, name, number, icon and channel; all nullable.
 */
package com.cytetro.cytetro.home.bean

data class DrawAccountBean(
    val account_id: String?,
    val account_name: String?,
    val account_number: String?,
    val account_icon: String?,
    val channel_name: String?,
) {


}
