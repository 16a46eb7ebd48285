/*
 * Status bar helpers. One makes the bar transparent with content drawn under it. The others set or
 * clear SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view to switch the bar text between dark and
 * light. getStatusBarHeight reads the system dimension.
 */
package com.cytetro.cytetro.util

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 状态栏工具：透明状态栏、状态栏文字颜色、状态栏高度
 */
object Utils {

    /**
     * Content is laid out under a transparent status bar.
     */
    fun setStatusBarTransparent(activity: Activity) {
        val window = activity.window
        // Clearing the translucent flag and drawing bar backgrounds lets statusBarColor take
        // effect. The layout flags are added to the existing ones.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * MIUI 状态栏文字黑色(dark = true)或白色；其他系统也设置原生的浅色状态栏标志
     */
    fun MIUISetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        if (window == null) return false
        var result = false
        try {
            // The extra flag and setExtraFlags are looked up by reflection. Where they are
            // missing, the exception ends the attempt and result stays false, but the native flag
            // is still set below.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
            val setExtraFlags = window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // The second argument is the mask, so passing 0 clears the dark-mode flag.
            setExtraFlags.invoke(window, if (dark) darkModeFlag else 0, darkModeFlag)
            result = true
        } catch (e: Exception) {
        }
        setLightStatusBar(window, dark)
        return result
    }

    /**
     * 状态栏文字黑色
     */
    fun setStatusBarColorBlack(activity: Activity) {
        setLightStatusBar(activity.window, true)
    }

    /**
     * 状态栏文字白色
     */
    fun setStatusBarColorWhite(activity: Activity) {
        setLightStatusBar(activity.window, false)
    }

    fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        setLightStatusBar(activity.window, dark)
    }

    private fun setLightStatusBar(window: Window, dark: Boolean) {
        val decorView = window.decorView
        decorView.systemUiVisibility = if (dark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clearing with the inverted flag leaves the other system UI flags unchanged.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * 状态栏高度(px)，取系统资源 status_bar_height
     */
    fun getStatusBarHeight(): Float {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing resource gives 0.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId).toFloat() else 0f
    }
}
