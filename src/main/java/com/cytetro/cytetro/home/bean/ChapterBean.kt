/*
 * Immutable value holder for seven fields, with create_time held as a Long.
 */
package com.cytetro.cytetro.home.bean

data class ChapterBean(
    val chapter_id: String,
    val chapter_name: String,
    val chapter_order: Int,
    val cover_img: String,
    val create_time: Long,
    val download_status: Int,
    val pay_status: Int
)
