/*
 * Wraps a single nullable tans_id string and nothing else.
 */
package com.cytetro.cytetro.home.bean

data class DrawMoneyApplyBean(
    val tans_id: String?,
) {
}
