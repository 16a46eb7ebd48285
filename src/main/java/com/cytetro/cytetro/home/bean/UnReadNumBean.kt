/*
 * Wraps a single count of unread items.
 */
package com.cytetro.cytetro.home.bean

data class UnReadNumBean(
    val unread_num: Int
)
