/*
 * Carries WeChat Pay prepay parameters for an app payment; package is backtick-escaped because it
 * is a Kotlin keyword.
 */
package com.cytetro.cytetro.publish.bean

data class WxPrePayBean(
    var appid: String,
    val noncestr: String,
    val notify_url: String,
    val out_trade_no: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val time_expire:Long,
    val timestamp: Long,
)
