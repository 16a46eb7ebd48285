/*
 * Wraps a list of DealDetailBean records in one object.
 */
package com.cytetro.cytetro.home.bean

data class DealDetailListBean(val list: List<DealDetailBean>)
