/*
 * Kotlin extension helpers for Android views. They cover a one-shot layout callback, null-tolerant
 * visibility setters, lazy child lookup by id, and compound drawables read and written relative to
 * layout direction. The visibility setters and onGlobalLayout do nothing on a null receiver.
 */
@file:JvmName("ViewUtilKt")

package com.cyvetec.library.base.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.IdRes
import kotlin.Lazy

/**
 * Desc view展示相关方法提取，规范方法命名
 */
fun View?.onGlobalLayout(action: (() -> Unit)?) {
    if (this == null || action == null) {
        return
    }
    val view = this
    // The listener is added on each call, so calling twice schedules the action twice.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        @Suppress("DEPRECATION")
        override fun onGlobalLayout() {
            // 只回调一次，回调后移除监听
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Removing itself before calling action makes the callback fire only on the next
                // global layout pass, not on later ones.
                view.viewTreeObserver?.removeGlobalOnLayoutListener(this)
            } else {
                view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }

            action()
        }
    })
}

/**
 * 设置View的显示状态为Gone
 */
fun View?.toGone() {
    this?.visibility = View.GONE
}

/**
 * 设置View的显示状态为Invisible
 */
fun View?.toInvisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * 设置View的显示状态为Visible
 */
fun View?.toVisible() {
    this?.visibility = View.VISIBLE
}

/**
 * 适用于View找View
 * 使用方式：val xxx by bind<xxx>(R.id.iv_vip_icon)
 */
fun <T : View> View.bind(@IdRes idRes: Int): Lazy<T?> {
    // findViewById runs on the first access of the delegate, and its result, including null, is
    // cached for every later access.
    return kotlin.lazy { findViewById<T>(idRes) }
}

/**
 * 获取TextView的四周的图片数组（API <17时没有获取相对的值）
 * @receiver TextView
 * @return Array<out Drawable?>
 */
@Suppress("DEPRECATION")
private fun TextView.getDrawables(): Array<out Drawable?> {
    // On API 17 and above the array is start, top, end, bottom rather than left, top, right,
    // bottom.
    return if (Build.VERSION.SDK_INT >= 17) {
        compoundDrawablesRelative
    } else {
        compoundDrawables
    }
}

/**
 * 设置TextView左、上、右、下图片（API <17时没有设置相对的值）
 * @receiver TextView
 * @param left Drawable?
 * @param top Drawable?
 * @param right Drawable?
 * @param bottom Drawable?
 */
@Suppress("DEPRECATION")
private fun TextView.setDrawables(
    left: Drawable?,
    top: Drawable?,
    right: Drawable?,
    bottom: Drawable?
) {
    // On API 17 and above, left and right are applied as start and end, so they swap in
    // right-to-left layouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)
    } else {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }
}
