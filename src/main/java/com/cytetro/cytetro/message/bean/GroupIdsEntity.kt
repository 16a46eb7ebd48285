package com.cytetro.cytetro.message.bean

import com.google.gson.annotations.SerializedName

//群聊id集合
data class GroupIdsEntity(@SerializedName("group_ids") val groupIdList: List<String>)
