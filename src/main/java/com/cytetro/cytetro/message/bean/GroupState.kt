/*
 * Holds two Int constants naming group states, 1 and 2, as compile-time values.
 */
package com.cytetro.cytetro.message.bean

/**
 * 群状态
 */
object  GroupState{
    const val GROUP_STATE_NORMAL = 1 // 正常

    const val GROUP_STATE_DISPERSED = 2 // 解散
}
