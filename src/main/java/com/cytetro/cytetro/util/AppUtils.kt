/*
 * Each call reads this app's own package info. The version code is read as a long and narrowed to
 * Int, and a missing version name becomes "".
 */
package com.cytetro.cytetro.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * 当前安装包的版本号与版本名
 */
object AppUtils {

    fun getVerCode(context: Context): Int {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(info).toInt()
    }

    fun getVerName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
