/*
 * Holds a message's content fields, all nullable; only extend can be reassigned.
 */
package com.cytetro.cytetro.home.bean

data class MsgContentBean(
        val content: String?,
        var extend: String?,
        val image: String?,
        val title: String?,
        val type: String?,
        val url: String?
)
