/*
 * Holds an access token, a refresh token and a Long expires_at value.
 */
package com.cytetro.cytetro.publish.bean

data class UserRefreshToken(
    val access_token:String,
    val refresh_token:String,
    val expires_at:Long,

)
