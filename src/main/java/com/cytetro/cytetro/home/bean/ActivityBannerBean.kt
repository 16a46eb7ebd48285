/*
 * Holds a banner's pic and url strings, each defaulting to empty.
 */
package com.cytetro.cytetro.home.bean

data class ActivityBannerBean(
    val pic: String = "",
    val url: String = ""
)
