/*
 * Parcelable link from user_id to target_id, whose relation is a var and can change in place.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserTargetBean(
    val user_id: String,
    val target_id: String,
    var relation:Int
):Parcelable
