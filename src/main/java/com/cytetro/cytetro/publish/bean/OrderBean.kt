/*
 * Holds one purchase order's data: counts, times, prices in raw and display form, the author, the
 * bought work and its rights, and display items.
 */
package com.cytetro.cytetro.publish.bean

import com.cytetro.cytetro.home.bean.Creator
import com.cytetro.cytetro.home.bean.WorkItemBean

/**
 * Prices arrive as strings, except real_payment, which is a Double.
 */
data class OrderBean(
    val author: Creator,
    val buy_num: Int,
    val create_time: Long,
    val order_no: String,
    val record_id: String,
    val pay_time: Long,
    val rights: List<WorkRightBean>,
    val total_price: String,
    val total_price_show: String,
    val unit: String,
    val sale_num: String,
    val num_show: String,
    val work_id: String,
    val work_info: WorkItemBean,
    val pic_thumb: String,
    val content_title: String,
    val price_show: String,
    val alert_show: AlertShowBean,
    val buy_way: Int,
    val real_payment: Double,
    val show_list: List<WorkShowBean>
)
