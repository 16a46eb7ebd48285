package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *  分享详情
 */
@Parcelize
data class ShareInfoBean(
    val desc: String,
    val jump_url: String,
    val obj_id: String,
    val obj_type: Int,
    val pic_url: String,
    val status: Int,
    val title: String
) : Parcelable
