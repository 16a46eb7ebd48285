/*
 * Converts between pixels and dp, and scales sizes from a 1080 by 1920 design grid to the real
 * screen. init caches the display metrics and pixel size from a Context. The cached getters, the
 * getReal* scalers and dip2px(Float) all read that cache, so init must run first; until then the
 * sizes read as 0. The methods that take a Context read the current metrics on every call instead.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.util.DisplayMetrics

object DisplayManagerUtil {
    private  var screenWidth: Int? = null
     private  var screenHeight: Int? = null

    private const val STANDARD_WIDTH =1080

    private const val STANDARD_HEIGHT = 1920

    private var displayMetrics: DisplayMetrics? = null

    private var screenDpi:Int? = null

    /**
     * Width, height and dpi are copied as Ints, so they keep the values from this call until init
     * runs again.
     */
    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDpi = displayMetrics?.densityDpi
    }

    fun getScreenWidth()=screenWidth?:0

    fun getScreenHeight()= screenHeight?:0

    fun getScreenHeightDp(context: Context)= screenHeight?.let { px2dip(context,it.toFloat()) }?:0

    fun getScreenWidthDp(context: Context)= screenWidth?.let { px2dip(context,it.toFloat()) }?:0


    fun getPaintSize(size:Int): Int?  = getRealHeight(size)
    fun getRealWidth(px: Int): Int?  = getRealWidth(px,STANDARD_WIDTH.toFloat())

    /**
     * Scales in proportion: 540 on a 1080 grid with a 720 px screen gives 540 / 1080 * 720 = 360.
     * The Float division keeps the fraction, and toInt truncates.
     */
    fun getRealWidth(px: Int, parentWidth: Float): Int? = ((px / parentWidth * getScreenWidth()).toInt())

    fun getRealHeight(px: Int): Int?  = getRealHeight(px,STANDARD_HEIGHT.toFloat())

    fun getRealHeight(px: Int, parentHeight: Float): Int? = ((px / parentHeight * getScreenHeight()).toInt())

    /**
     * Throws through !! if init has not run, because displayMetrics is still null; adding 0.5
     * rounds positive results to the nearest integer.
     */
    fun dip2px(dipValue: Float)  = (dipValue * displayMetrics?.density!! + 0.5f).toInt()

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // At density 2.75, 100 px gives 36.36 + 0.5, which truncates to 36.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 获取设备真实宽度
     */
    fun getScreenWidth(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics.widthPixels
    }

    /**
     * 获取设备真实高度
     */
    fun getScreenHeight(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics.heightPixels
    }
}
