/*
 * Holds a comment's detail with one page of its replies.
 */
package com.cytetro.cytetro.home.bean

data class CommentDetailListBean(
    val comment_detail: DynamicCommentBean,
    val reply_list: List<ReplyBean>,
    val total: Int,
    val page_index: Int,
)
