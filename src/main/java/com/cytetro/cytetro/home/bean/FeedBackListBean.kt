package com.cytetro.cytetro.home.bean

//个人反馈
data class FeedBackListBean(
    val list: List<FeedBackBean>,//    :    菜单
    val service_contact: String,//        :        客服联系方式
)
