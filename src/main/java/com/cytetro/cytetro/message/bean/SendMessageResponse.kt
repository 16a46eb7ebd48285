package com.cytetro.cytetro.message.bean

/**
 * c_msg_id is numeric, while last_id stays a String.
 */
data class SendMessageResponse (
    /*MessageType 已发送消息ID
    c_msg_id:客户端消息编号
    last_id:服务端消息编号
     */
    val c_msg_id:Int,
    val last_id:String,
)
