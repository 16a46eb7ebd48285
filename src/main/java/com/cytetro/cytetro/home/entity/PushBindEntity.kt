/*
 * Carries a user's push binding: the channel type and the client id.
 */
package com.cytetro.cytetro.home.entity

data class PushBindEntity(
    var user_id: String = "",
    var channel: Int = 0,    //推送类型

    var client_id: String = ""//推送id
)
