/*
 * Bundles banner, IP, label and user lists plus a search text.
 */
package com.cytetro.cytetro.home.bean

/**
 * All lists except the banner list are mutable.
 */
data class DiscoveryBean(
    val activity_banner_list: List<ActivityBannerBean>,
    val ip_auth_list: MutableList<IpHotBean>,
    val ip_hot_list: MutableList<IpHotBean>,
    val label_hot_list: MutableList<LabelHotBean>,
    val search_text: String = "",
    val user_hot_list: MutableList<UserHotBean>
)
