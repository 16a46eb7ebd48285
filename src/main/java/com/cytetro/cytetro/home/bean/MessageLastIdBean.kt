/*
 * Holds one page of messages with its last_id cursor, has_more flag and unread count.
 */
package com.cytetro.cytetro.home.bean

data class MessageLastIdBean(
        val has_more: Int,
        val last_id: String,
        val msg_list: List<MsgListBean>,
        val target_id: String,
        val version: String,
        val unread_num: Int


)
