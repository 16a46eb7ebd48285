/*
 * Bundles the TradeConfigBean entries with one overall limit that applies to the whole list.
 */
package com.cytetro.cytetro.publish.bean

data class TradeConfigListBean(
    val limit_total_price_show: String,  //限额的展示文案
    val trade_config: List<TradeConfigBean>,
    val limit_total_price: Int,  //限额
)
