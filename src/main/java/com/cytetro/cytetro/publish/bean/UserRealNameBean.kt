package com.cytetro.cytetro.publish.bean

//真名认证
data class UserRealNameBean (
    val cert_no: String,
    val finish_time: Int,
    val image_cert: String,
    val name: String,
    val open_id: String,
    val phone: String,
    val reason:String,
    val start_time:Int,
    val status: Int,
    val user_id: String,
    val age: Int
)
