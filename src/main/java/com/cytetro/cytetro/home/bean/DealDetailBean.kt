/*
 * Plain data holder for one deal record, with no Parcelable support, unlike the beans above.
 */
package com.cytetro.cytetro.home.bean

data class DealDetailBean(
    val content_id: String,
    val content_title: String,
    val create_time: Long,
    val pic_thumb: String,
    val price_show: String,
    val progress_name: String,
    val show_msg: String,
    val status: Int,
    val trans_id: String,
    val trans_type: Int
)
