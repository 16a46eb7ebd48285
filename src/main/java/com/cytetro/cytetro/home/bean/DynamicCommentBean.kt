/*
 * Holds a comment, creator, replies and counters; only is_like and like_num are reassignable.
 */
package com.cytetro.cytetro.home.bean

/**
 * Counters default to -1 when not supplied.
 */
data class DynamicCommentBean(
    val comment_id: String = "",
    val create_time: Long = 0,
    val creator: Creator,
    var is_like: Int = -1,
    var like_num: Int = -1,
    val reply_list: MutableList<ReplyBean> = mutableListOf(),
    val reply_num: Int = -1,
    val text: String = ""
)
