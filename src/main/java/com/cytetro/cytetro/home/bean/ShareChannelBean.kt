package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 分享渠道数据
 */
@Parcelize
data class ShareChannelBean(
    val icon: String,
    val name: String,
    val platform: String,
    val share_info: ShareInfoBean?
) : Parcelable
