/*
 * Pairs a channel name with an optional account and an optional integer limit.
 */
package com.cytetro.cytetro.home.bean

data class DrawChannelBean(
    val channel_name: String?,
    val account_info: DrawAccountBean?,
    val limit: Int?
){

    companion object {
        const val CHANNEL_WECHAT = "WECHAT"
    }
}
