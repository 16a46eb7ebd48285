/*
 * Holds the details of one completed purchase as a plain data holder. Every field is mutable and
 * nullable, and each defaults to an empty string, zero or an empty list, so an instance can be
 * built with no arguments.
 */
package com.cytetro.cytetro.home.bean

data class BuySuccessShowBean(
    var attach: String? = "",
    var bank_type: String? = "",
    var body: String? = "",
    var close_time: Long? = 0,
    var create_time: Long? = 0,
    var fee_type: String? = "",
    var id: Int? = 0,
    var list: MutableList<WorkOwnerInfoBean>? = mutableListOf(),
    var out_trade_no: String? = "",
    var pay_time: Long? = 0,
    var pay_total: Int? = 0,
    var pay_type: String? = "",
    var plattype: String? = "",
    var product_code: String? = "",
    var realip: String? = "",
    var subject: String? = "",
    var timeout_express: String? = "",
    var total_amount: Int? = 0,
    var trade_no: String? = "",
    var trade_status: String? = "",
    var trade_type: String? = "",
    var update_time: Long? = 0,
    var user_id: String? = ""
)
