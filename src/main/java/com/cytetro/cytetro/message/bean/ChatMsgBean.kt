/*
 * Both converters pass the stored message's fields to create. create fills the avatar and nickname
 * from the local profile for the user's own messages, or from otherUser for others. It then sets
 * showTime from the gap to prevTime.
 */
package com.cytetro.cytetro.message.bean

import com.cytetro.cytetro.login.bean.UserMsgListBean
import com.cytetro.cytetro.message.contract.ChatContract
import com.cytetro.cytetro.util.MMKVUtil

/**
 * A chat message as the chat screen shows it, built from a stored single or group message.
 * showTime is set when more than ChatContract.INTERVAL_TIME passed since the message before it.
 */
data class ChatMsgBean(
    var msgId: Long?,
    var lastId: String,
    val type: String,
    val content: String,
    val time: Long,
    val fromId: String,
    var sendState: Int,
    val avatar: String,
    val nickname: String,
    val showTime: Boolean
) {
    // 是否是自己发送的消息
    val isMine: Boolean
        get() = fromId == MMKVUtil.userId

    companion object {
        const val TYPE_SYSTEM = "system"

        /**
         * prevTime is the time of the message shown before this one.
         */
        fun convertSingleChat(chat: TableSingleChat, prevTime: Long, otherUser: UserMsgListBean? = null): ChatMsgBean {
            return create(chat.msgId, chat.lastId, chat.type, chat.content, chat.time, chat.fromId, chat.sendState, prevTime, otherUser)
        }

        fun convertGroupChat(chat: TableGroupChat, prevTime: Long, otherUser: UserMsgListBean? = null): ChatMsgBean {
            return create(chat.msgId, chat.lastId, chat.type, chat.content, chat.time, chat.fromId, chat.sendState, prevTime, otherUser)
        }

        private fun create(
            msgId: Long?, lastId: String, type: String, content: String, time: Long, fromId: String,
            sendState: Int, prevTime: Long, otherUser: UserMsgListBean?
        ): ChatMsgBean {
            // isMine makes the same comparison, but at read time. Here the profile fields are
            // chosen once, at creation.
            val mine = fromId == MMKVUtil.userId
            // Without otherUser, others' messages get an empty avatar and nickname. The gap test
            // is strict: prevTime 1000 and time 1000 + INTERVAL_TIME give false.
            return ChatMsgBean(
                msgId, lastId, type, content, time, fromId, sendState,
                if (mine) MMKVUtil.getHeadPhoto() else otherUser?.head_photo ?: "",
                if (mine) MMKVUtil.getMyNickName() else otherUser?.nickname ?: "",
                time - prevTime > ChatContract.INTERVAL_TIME
            )
        }
    }
}
