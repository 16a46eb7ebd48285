package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 转发列表 item bean
 */
@Parcelize
data class ForwardListBean(
    val author: Creator?,
    val forward_list: List<Forward>?,
    val forward_ori_info: ForwardListInBean?,
    var is_like: Int = 0,
    val post_info: PostInfo?,
    val relation: Int = 0,
) : Parcelable
