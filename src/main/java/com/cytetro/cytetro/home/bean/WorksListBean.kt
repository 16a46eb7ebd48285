/*
 * Carries one page of work items with its index, size, total count and an Int has_next value, as a
 * Parcelable.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WorksListBean(
    val list: List<WorkItemBean>,
    val page_index: Int,
    val page_size: Int,
    val total: Int,
    val has_next:Int
):Parcelable
