/*
 * Carries one comment_reply_id string, which is empty when not supplied.
 */
package com.cytetro.cytetro.home.bean

data class RepleyIDBean(
    val comment_reply_id: String ="" //邀约评论ID
)
