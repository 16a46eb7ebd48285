/*
 * Plain holder for one transaction's detail fields, including its progress and list of shown
 * items.
 */
package com.cytetro.cytetro.home.bean

data class TransactionDetailBean(
    val content_title: String,
    val price_show: String,
    val progress: ProgressListBean,
    val show_list: List<ShowBean>,
    val show_msg: String,
    val pic_thumb: String,
    val trans_id: String
)
