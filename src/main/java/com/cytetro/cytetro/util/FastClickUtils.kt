package com.cytetro.cytetro.util

/**
 * 防止按钮重复点击
 */
object FastClickUtils {
    private const val MIN_CLICK_DELAY_TIME = 1000L
    private var lastClickTime = 0L

    /**
     * True when called again within a second of the last accepted click; only accepted clicks move
     * the timestamp.
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = time
        return false
    }
}
