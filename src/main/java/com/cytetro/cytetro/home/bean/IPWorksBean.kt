/*
 * Holds one work entry; only is_like can be reassigned, and work_type defaults to 0.
 */
package com.cytetro.cytetro.home.bean

data class IPWorksBean(
    var is_like: Int,
    val is_sale: Int,
    val likes_num: Int,
    val pic_scale: Double,
    val pic_thumb: String,
    val work_id: String,
    val work_title:String,
    val work_type:Int = 0
)
