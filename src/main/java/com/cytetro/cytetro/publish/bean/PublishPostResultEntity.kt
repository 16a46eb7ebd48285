/*
 * Mutable Parcelable post payload; every field defaults to empty, with pics kept as an empty-array
 * string.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublishPostResultEntity(
    var user_id: String = "",
    var text: String = "",
    var pics: String="[]",
    var label_ids: List<String> = ArrayList(),
    var work_ids: List<String> = ArrayList(),
    var forward_id: String=""
):Parcelable
