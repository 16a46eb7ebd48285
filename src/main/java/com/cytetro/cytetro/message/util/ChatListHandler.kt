package com.cytetro.cytetro.message.util

import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.message.bean.ChatMsgBean
import com.cytetro.cytetro.message.bean.TableConversation
import com.cytetro.cytetro.message.event.MessageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the conversation rows (last message, time, state, unread count) in step with the chat
 * screens; every change is announced with MessageEvent(NOTIFY_TYPE_CHAT_LIST).
 */
object ChatListHandler {

    /**
     * Held by each update of the conversation rows, here and in MessageHandler.parseData. Updates
     * start undispatched, so they queue on it (first come, first served) in the order they were
     * called, and a row ends with the newest message.
     */
    val rowUpdates = Mutex()

    /**
     * Records msg as the last message of the conversation chatId, creating the row the first time.
     * Returns at once; the work runs on the IO dispatcher.
     */
    fun handleMessage(chatId: String, chatType: Int, msg: ChatMsgBean) {
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            rowUpdates.withLock {
                val content = parseContent(msg.type, msg.content, chatType, msg.fromId, chatId)
                val conversation = DBHelper.chatListDao.getChat(chatId)
                    ?.copy(lastId = msg.lastId, msgState = msg.sendState, content = content, time = msg.time)
                    ?: newConversation(chatId, chatType, msg, content)
                DBHelper.chatListDao.insertMessage(conversation)
            }
            EventBus.getDefault().post(MessageEvent(MessageEvent.NOTIFY_TYPE_CHAT_LIST))
        }
    }

    fun clearUnread(conversationId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            DBHelper.chatListDao.clearUnread(conversationId)
            EventBus.getDefault().post(MessageEvent(MessageEvent.NOTIFY_TYPE_CHAT_LIST))
        }
    }

    /**
     * Preview text of a conversation's last message. In a group chat a user's line is prefixed
     * with the sender's nickname when it is known; system lines and single chats show the text.
     */
    suspend fun parseContent(
        msgType: String?,
        content: String,
        chatType: Int?,
        senderId: String?,
        targetId: String?
    ): String {
        if (chatType != 2 || msgType == ChatMsgBean.TYPE_SYSTEM) return content
        val nickname = DBHelper.userListDao.getUser(senderId ?: "")?.nickname
        return if (nickname.isNullOrEmpty()) content else "$nickname：$content"
    }

    private suspend fun newConversation(chatId: String, chatType: Int, msg: ChatMsgBean, content: String): TableConversation {
        var photo: String? = null
        var name: String? = null
        if (chatType == 2) {
            val group = DBHelper.groupInfoDao.getGroupInfo(chatId)
            photo = group?.headPhoto
            name = group?.nickname
        } else {
            val user = DBHelper.userListDao.getUser(chatId)
            photo = user?.head_photo
            name = user?.nickname
        }
        return TableConversation(chatId, msg.lastId, msg.sendState, content, msg.time, chatType, 0, "", photo, name)
    }
}
