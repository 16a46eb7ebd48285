/*
 * Wraps a RefreshTokenBean body with a string code and message.
 */
package com.cytetro.cytetro.home.bean

data class RefreshTokenResponse(
    val code: String,
    val msg: String,
    val body: RefreshTokenBean,
)
