package com.cytetro.cytetro.home.bean

/**
 * Holds one hot IP entry; every field defaults to an empty string.
 */
data class IpHotBean(
    val intro: String="",
    val ip_id: String="",
    val ip_name: String="",
    val pic_thumb: String=""
)
