/*
 * Only characters in U+4E00 to U+9FA5 count, and null or empty strings are false.
 */
package com.cytetro.cytetro.util

object TextContentUtils {
    private val CHINESE_REGEX = Regex("^[\\u4e00-\\u9fa5]+$")

    /**
     * 全部为汉字
     */
    fun isChinese(s: String?): Boolean = s != null && CHINESE_REGEX.matches(s)
}
