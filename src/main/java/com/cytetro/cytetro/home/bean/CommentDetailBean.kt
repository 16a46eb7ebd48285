package com.cytetro.cytetro.home.bean

/**
 *    评论详情
 */
class CommentDetailBean
