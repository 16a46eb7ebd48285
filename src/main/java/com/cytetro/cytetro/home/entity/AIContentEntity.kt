/*
 * Parcelable pair of keyword and platform strings, both empty by default.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AIContentEntity(
    var keyword: String = "",
    var platform: String = ""
) : Parcelable
