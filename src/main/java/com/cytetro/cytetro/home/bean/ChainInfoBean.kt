/*
 * Immutable value holder with two integer and four string fields, compared by value.
 */
package com.cytetro.cytetro.home.bean

data class ChainInfoBean(
    val item_id: Int,
    val item_no: Int,
    val record_id: String,
    val user_id: String,
    val work_id: String,
    val auth_hash: String
)
