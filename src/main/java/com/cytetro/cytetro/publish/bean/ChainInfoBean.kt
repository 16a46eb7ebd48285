/*
 * Read-only data class of six values: three string ids, two ints, and auth_hash.
 */
package com.cytetro.cytetro.publish.bean

data class ChainInfoBean(
    val record_id: String,
    val item_id: Int,
    val item_no: Int,
    val user_id: String,
    val work_id: String,
    val auth_hash: String
)
