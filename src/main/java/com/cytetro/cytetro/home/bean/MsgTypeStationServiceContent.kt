package com.cytetro.cytetro.home.bean

/** 类型 消息列表 会话详情*/
data class MsgTypeStationServiceContent(
    val can_appeal: Boolean,  // 是否可申诉
    val content: String,
    val content_id: String,
    val info_items: List<InfoItemBean>,
    val next_name: String, // 当前流程的按钮名称
    var next_url: String, // 无看完操作的流程操作链接
    val rule_url: String,
    val type: String, // 会话详情或者消息列表标题类型
    val type_name: String,
    val url: String?,
    val url_name: String
)
