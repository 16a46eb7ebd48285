package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 发布团购配置信息
 */
@Parcelize
data class PubGroupBuyConfigBean(
    val config: Config,
    val edit: Edit,
) : Parcelable
