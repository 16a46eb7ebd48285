package com.cytetro.cytetro.publish.bean

//用户id集合
data class UserIdsEntity(var user_ids: List<String>)
