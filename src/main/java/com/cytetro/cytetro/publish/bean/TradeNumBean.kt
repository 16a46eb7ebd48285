/*
 * Pairs an integer amount with the text of its unit.
 */
package com.cytetro.cytetro.publish.bean

data class TradeNumBean(val num: Int, val numUnit: String)
