/*
 * Parcelable holder for a sale intro's title, content and protocols.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize requires ProtocolBean to be Parcelable too.
 */
@Parcelize
data class SaleIntroBean(
    val content: String,
    val protocols: List<ProtocolBean>,
    val title: String
) : Parcelable
