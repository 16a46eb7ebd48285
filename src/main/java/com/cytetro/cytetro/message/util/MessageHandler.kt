package com.cytetro.cytetro.message.util

import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.home.bean.MessageLastIdBean
import com.cytetro.cytetro.home.bean.MsgListBean
import com.cytetro.cytetro.message.bean.TableConversation
import com.cytetro.cytetro.message.bean.TableGroupChat
import com.cytetro.cytetro.message.bean.TableGroupInfo
import com.cytetro.cytetro.message.bean.TableSingleChat
import com.cytetro.cytetro.message.event.MessageEvent
import com.cytetro.cytetro.message.event.UpdateGroupInfoEvent
import com.cytetro.cytetro.util.MMKVUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object MessageHandler {


    /**
     * Returns at once: the work runs on the IO dispatcher in its own scope, so the caller never
     * waits for the inserts or events.
     */
    fun parseData(messageLastIdBean: MessageLastIdBean) {
        // Queued at once, in call order, behind the other conversation-row updates (see
        // ChatListHandler.rowUpdates), so a later page cannot be overwritten by an earlier one.
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            ChatListHandler.rowUpdates.withLock {
                var systemUnreadCount = 0
                var needNotifyUser = false
                var needNotifySystem = false

                val systemMsgList = mutableListOf<MsgListBean>()
                val userMessageList = mutableListOf<TableSingleChat>()
                val groupMessageList = mutableListOf<TableGroupChat>()
                val chatListList = mutableListOf<TableConversation>()
                val groupInfoList = mutableListOf<TableGroupInfo>()

                ChatInfoHandler.checkChatInfo(messageLastIdBean.msg_list)

                // type 0: system message, 1: single chat, 2: group chat
                messageLastIdBean.msg_list.forEach {
                    when (it.type) {
                        // Type 0 rows are stored as they arrive and only counted toward the home tips
                        // badge; no conversation row is built for them.
                        0 -> {
                            needNotifySystem = true
                            systemUnreadCount++
                            systemMsgList.add(it)
                        }

                        1 -> {
                            needNotifyUser = true
                            val msgId = it.last_id
                            val msgType = it.msg_type.toString()
                            val msgContent = parseSystemContent(it)
                            val timestamp = it.timestamp ?: 0
                            val msgSender = it.sender_id.toString()
                            val msgTarget = it.target_id.toString()
                            val itemUser = TableSingleChat(
                                null,
                                msgId,
                                msgType,
                                msgContent,
                                timestamp,
                                msgSender,
                                msgTarget,
                                sendState = 1,
                                isRead = 0,
                                extendData = ""
                            )
                            userMessageList.add(itemUser)
                            // Conversation rows are built inside the loop, before any message is
                            // inserted, so their unread counts go on from this batch's earlier row
                            // for the conversation, else from what the database held before it.
                            chatListList.add(getChatListBean(it, chatListList))
                        }

                        2 -> {
                            needNotifyUser = true
                            val msgId = it.last_id
                            val msgType = it.msg_type.toString()
                            val msgContent = parseSystemContent(it)
                            val timestamp = it.timestamp ?: 0
                            val msgSender = it.sender_id.toString()
                            val msgTarget = it.target_id.toString()
                            val itemGroup = TableGroupChat(
                                null,
                                msgId,
                                msgType,
                                msgContent,
                                timestamp,
                                msgSender,
                                msgTarget,
                                sendState = 1,
                                groupId = msgTarget,
                                isRead = 0,
                                extendData = if (it.msg_type == "system") it.content else ""
                            )
                            groupMessageList.add(itemGroup)
                            chatListList.add(getChatListBean(it, chatListList))
                            val groupInfo = parseSystemExtend(it)
                            groupInfo?.let { bean ->
                                groupInfoList.add(bean)
                            }
                        }

                    }
                }

                // All inserts finish before the events below are posted, so listeners can read the new
                // rows.
                insertUserMessage(userMessageList)
                insertGroupMessage(groupMessageList)
                insertSystemMessage(systemMsgList)
                insertChatListMessage(chatListList)

                if (systemUnreadCount > 0) {
                    // Adds to the stored count rather than replacing it. An absent key counts as 0, so
                    // 2 stored plus 3 new gives 5.
                    val beforeCount = MMKVUtil.decodeInt("home_message_tips_count") ?: 0
                    MMKVUtil.encode(
                        "home_message_tips_count",
                        systemUnreadCount + beforeCount
                    )
                }

                // 1 means system and chat messages, 2 means only system messages, and 3 covers only
                // chat messages and also an empty batch.
                val type = when {
                    needNotifySystem && needNotifyUser -> {
                        1
                    }

                    needNotifySystem -> {
                        2
                    }

                    else -> {
                        3
                    }
                }
                EventBus.getDefault()
                    .post(MessageEvent(type, userMessageList, groupMessageList))

                if (groupInfoList.isNotEmpty()) {
                    DBHelper.groupInfoDao.update(groupInfoList)
                    EventBus.getDefault()
                        .post(UpdateGroupInfoEvent())
                }
            }
        }

    }

    private suspend fun parseSystemContent(messageBean: MsgListBean): String {
        // Only system messages whose content starts with "{" are read as JSON. optString gives ""
        // when the "content" field is absent.
        if (messageBean.msg_type == "system" && messageBean.content?.startsWith("{") == true) {
            val jsonObject = JSONObject(messageBean.content.toString())
            return jsonObject.optString("content")
        }
        return messageBean.content.toString()
    }

    private suspend fun parseSystemExtend(messageBean: MsgListBean): TableGroupInfo? {
        if (messageBean.msg_type == "system" && messageBean.content?.startsWith("{") == true) {
            val jsonObject = JSONObject(messageBean.content.toString())

            val type = jsonObject.optString("type")
            // Only "add_group" notices yield group info. Any other JSON type, or a non-JSON
            // message, gives null.
            if (type == "add_group") {
                val groupInfo = DBHelper.groupInfoDao.getGroupInfo(messageBean.target_id ?: "")
                // user_count is taken only from a notice newer than the stored updateTime. An
                // older notice returns the stored row unchanged.
                if ((messageBean.timestamp
                        ?: 0) > (groupInfo?.updateTime
                        ?: 0)
                ) {
                    // A missing or unreadable "extend" keeps the stored count. A missing
                    // user_count reads as 0.
                    val jsonObjectExtend = runCatching { JSONObject(jsonObject.getString("extend")) }.getOrNull()
                    jsonObjectExtend?.let { groupInfo?.userCount = it.optInt("user_count") }
                }
                // When the group is not stored locally this is null, and nothing is added for the
                // update.
                return groupInfo
            }
            return null
        }
        return null
    }

    private suspend fun insertUserMessage(messageBean: MutableList<TableSingleChat>) {
        // An empty list skips the DAO call entirely.
        if (messageBean.isEmpty()) {
            return
        }
        DBHelper.userMessageDao.insertUserMessage(messageBean)
    }

    private suspend fun insertGroupMessage(messageBean: MutableList<TableGroupChat>) {
        if (messageBean.isEmpty()) {
            return
        }
        DBHelper.groupMessageDao.insertGroupMessage(messageBean)
    }

    private suspend fun insertChatListMessage(list: MutableList<TableConversation>) {
        if (list.isEmpty()) {
            return
        }
        DBHelper.chatListDao.insertMessage(list)
    }

    private suspend fun getChatListBean(messageBean: MsgListBean, batch: List<TableConversation>): TableConversation {

        var chatId = ""
        val content: String
        var headPhoto = ""
        var nickname = ""

        when (messageBean.type) {
            1 -> {
                // For a single chat the conversation is keyed by the sender. A group chat is keyed
                // by the target group id instead.
                chatId = messageBean.sender_id.toString()
                val realContent = parseSystemContent(messageBean)
                content =
                    ChatListHandler.parseContent(
                        messageBean.msg_type,
                        realContent,
                        messageBean.type,
                        messageBean.sender_id,
                        messageBean.target_id
                    )
                val user = DBHelper.userListDao.getUser(chatId)
                headPhoto = user?.head_photo.toString()
                nickname = user?.nickname.toString()
            }

            2 -> {
                chatId = messageBean.target_id.toString()
                val realContent = parseSystemContent(messageBean)
                content =
                    ChatListHandler.parseContent(
                        messageBean.msg_type,
                        realContent,
                        messageBean.type,
                        messageBean.sender_id,
                        messageBean.target_id
                    )
                val group = DBHelper.groupInfoDao.getGroupInfo(chatId)
                headPhoto = group?.headPhoto.toString()
                nickname = group?.nickname.toString()
            }

            else -> {
                content = ""
            }
        }
        val lastMsgId = messageBean.last_id
        val timestamp = messageBean.timestamp ?: 0L
        val type = messageBean.type ?: 0
        var unreadCount = batch.lastOrNull { it.conversationId == chatId }?.unreadCount
            ?: DBHelper.chatListDao.getUnreadCount(chatId)
        // With no earlier or stored row the count starts at 1. Otherwise it is that value plus
        // one, so 4 stored gives 5.
        unreadCount = if (unreadCount == null) 1 else unreadCount + 1
        return TableConversation(
            chatId,
            lastMsgId,
            0,
            content,
            timestamp,
            type,
            unreadCount,
            "",
            headPhoto,
            nickname
        )
    }


    private suspend fun insertSystemMessage(messageBean: MutableList<MsgListBean>) {
        if (messageBean.isEmpty()) {
            return
        }
        DBHelper.msgListDao.insertAll(messageBean)
    }
}
