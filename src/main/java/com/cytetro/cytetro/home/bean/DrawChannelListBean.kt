/*
 * Holds a nullable balance and a nullable list of channel entries.
 */
package com.cytetro.cytetro.home.bean

data class DrawChannelListBean(
    val balance: Double?,
    val channels: List<DrawChannelBean>?
)
