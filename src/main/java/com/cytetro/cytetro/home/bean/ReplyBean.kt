package com.cytetro.cytetro.home.bean

/**
 * is_like and like_num are var so a like can change in place; both start at -1.
 */
data class ReplyBean(
    val at_user: Creator?, //申请人被At信息
    val creator: Creator, //申请人信息
    val reply_id: String = "", //申请评论ID
    val text: String = "", //申请评论内容
    val create_time: Long = 0L, //评论创建时间
    var is_like: Int = -1, //点赞状态
    var like_num: Int = -1 //点赞数量
)
