/*
 * Holds detail data with a chapter list, the last-read chapter, price fields and a mutable rights
 * list; is_sub_ip is the only reassignable property.
 */
package com.cytetro.cytetro.home.bean

import com.cytetro.cytetro.publish.bean.RightBean

data class ComicDetailBean(
    val chapter_list: List<ChapterBean>,
    val ip_id: String,
    val is_pay: Int,
    var is_sub_ip: Int,
    val last_read_chapter: ChapterBean,
    val preview_chapter: Int,
    val price: Int,
    val price_chapter: Int,
    val price_chapter_show: String,
    val price_show: String,
    val purchase_status: Int,
    val rights_info: MutableList<RightBean>,
    val group_id: String?,
    val chapters_num: Int
)
