/*
 * Holds access and refresh tokens plus an expiry, defaulting to empty or zero.
 */
package com.cytetro.cytetro.home.bean

data class RefreshTokenBean(
    val access_token: String = "",
    val refresh_token: String = "",
    val expires_at: Long = 0
)
