package com.cytetro.cytetro.home.bean

/**
 * Wraps the list of hot IP entries in a single object.
 */
data class IpHotListBean(
    val list: List<IpHotBean>
)
