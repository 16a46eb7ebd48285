/*
 * Formats a count with the Chinese unit for ten thousand or hundred million, so 12345 gives
 * 1.2345万.
 */
package com.cytetro.cytetro.util

import kotlin.jvm.JvmStatic

object NumberUtils {
    @JvmStatic
    fun transToString(num: Int): String {
        return when {
            num in 10001..99999999 -> (num / 10000.0).toString() + "万"
            num >= 100000000 -> (num / 100000000.0).toString() + "亿"
            else -> num.toString()
        }
    }

}
