package com.cytetro.cytetro.home.bean

//点赞反馈
data class LikeNumBean(
    val like_num: Int
)
