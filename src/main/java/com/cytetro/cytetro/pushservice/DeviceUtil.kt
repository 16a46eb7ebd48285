/*
 * Identifies the phone maker by looking for a lowercase maker name inside Build.MANUFACTURER, with
 * one check per maker.
 */
package com.cytetro.cytetro.pushservice

import android.os.Build

import java.util.Locale

object DeviceUtil {
    private val manufacturer: String
        get() = Build.MANUFACTURER

    fun isHW(): Boolean {
        val manufacturer = manufacturer
        // Any substring match counts after lowercasing, so "HUAWEI" becomes "huawei" and returns
        // true, and a longer maker string that contains the name also matches.
        return manufacturer.lowercase(Locale.getDefault()).indexOf("huawei") != -1
    }

    fun isOppo(): Boolean {
        val manufacturer = manufacturer
        return manufacturer.lowercase(Locale.getDefault()).indexOf("oppo") != -1
    }

    fun iViVo(): Boolean {
        val manufacturer = manufacturer
        return manufacturer.lowercase(Locale.getDefault()).indexOf("vivo") != -1
    }

    fun isMI(): Boolean {
        val manufacturer = manufacturer
        return manufacturer.lowercase(Locale.getDefault()).indexOf("xiaomi") != -1
    }

}
