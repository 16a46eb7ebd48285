package com.cytetro.cytetro.home.bean

/**
 *    页签下的作品列表列表项
 */
data class ComicBean(
    val is_like: Int,
    val is_sale: Int,
    val likes_num: Int,
    val pic_scale: Int,
    val pic_thumb: String,
    val price: Int,
    val price_show: String,
    val tag: String,
    val user_id: String,
    val work_id: String,
    val work_title: String,
    val work_type: Int
)
