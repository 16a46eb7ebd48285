/*
 * Parcelable appeal or complaint record. Every field defaults to an empty string except user_id,
 * which reads MMKVUtil.userId each time an instance is created.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcelable
import com.cytetro.cytetro.util.MMKVUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppealComplainEntity(
    var user_id: String = MMKVUtil.userId,
    var appeal_type: String = "",
    var appeal_objectid: String = "",
    var phone: String = "",
    var original_notify: String = "",
    var desc: String = "",
    var pics: String = "",
) : Parcelable
