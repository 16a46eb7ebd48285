/*
 * Parcelable holder for SaleInfoAllBean content, an edit flag and a reason; @Parcelize generates
 * its parceling from these three properties.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Sale(val can_edit: Boolean, val content: SaleInfoAllBean, val reason: String) :
    Parcelable
