/*
 * Contract for screens whose swipe-right-to-close gesture can be switched.
 */
package com.cyvetec.library.arch.base

interface ISwipeBackActivity {

    /**
     * 设置是否允许向右滑动，关闭Activity
     */
    fun setSwipeBackEnable(enabled: Boolean)

}
