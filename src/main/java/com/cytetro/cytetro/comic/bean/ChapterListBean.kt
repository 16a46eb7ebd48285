/*
 * Immutable record of one chapter entry: identity, title, cover, order, payment, download,
 * creation time.
 */
package com.cytetro.cytetro.comic.bean

data class ChapterListBean(
    val chapter_id: String,
    val chapter_name: String,
    val cover_img: String,
    val chapter_order: Int,
    val pay_status: Int,
    val download_status: Int,
    val create_time: Long
)
