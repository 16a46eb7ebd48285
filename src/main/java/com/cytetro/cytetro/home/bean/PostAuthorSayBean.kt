/*
 * Groups a post id with an edit range and work details.
 */
package com.cytetro.cytetro.home.bean

data class PostAuthorSayBean(
    val edit_range: PostEditRange,
    val post_id: String,
    val work_info: PostEditWorkInfo
)
