/*
 * Holds one goods entry: an integer price beside its display text, unit, platform and ver.
 */
package com.cytetro.cytetro.publish.bean

data class TradeConfigBean(
    val goods_id: String,
    val price: Int,
    val price_show: String,
    val unit: String,
    val platform: String,
    val ver: String
)
