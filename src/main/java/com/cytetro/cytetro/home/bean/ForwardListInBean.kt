package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 转发列表 item bean  -->  item bean 中的 转发 bean
 */
@Parcelize
data class ForwardListInBean(
    val author: Creator,
    val is_like: Int,
    val post_info: PostInfo,
    val relation: Int
) : Parcelable
