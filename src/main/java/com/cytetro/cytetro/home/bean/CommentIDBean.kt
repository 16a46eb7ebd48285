package com.cytetro.cytetro.home.bean

/**
 *    评论ID
 */
data class CommentIDBean(
    val comment_id: String = ""
)
