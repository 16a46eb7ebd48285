package com.cytetro.cytetro.home.bean

//个人反馈
data class FeedBackBean(

    val feedback_type: String,//        :        反馈类型
    val h5_url: String,//        :        H5跳转地址
    val type_desc: String,//        :        反馈类型描述
    val type_id: String,//        :        反馈ID
    val type_title: String,//        :        反馈显示名称
    val hint: String,//反馈提示
)
