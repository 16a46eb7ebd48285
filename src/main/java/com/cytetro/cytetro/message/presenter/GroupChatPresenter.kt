/*
 * Presenter for a group chat screen, running database and network work on IO coroutines and
 * switching to Main for every view update. Incoming group messages arrive through EventBus; they
 * are deduplicated against the adapter, ordered and converted to ChatMsgBean. Outgoing messages
 * are first written to the local group message table, then sent through the API, and the result
 * state is written back to both the row and the bean. History is paged from the database using the
 * loadDataTime cursor. Events are only received between attachView and detachView, which register
 * and unregister the presenter.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.login.bean.UserMsgListBean
import com.cytetro.cytetro.message.bean.ChatMsgBean
import com.cytetro.cytetro.message.bean.SendMessageResponse
import com.cytetro.cytetro.message.bean.TableGroupChat
import com.cytetro.cytetro.message.bean.TableGroupInfo
import com.cytetro.cytetro.message.contract.ChatContract
import com.cytetro.cytetro.message.event.MessageEvent
import com.cytetro.cytetro.message.event.UpdateGroupInfoEvent
import com.cytetro.cytetro.message.util.ChatInfoHandler
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.util.MMKVUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.UUID

class GroupChatPresenter :
    BasePresenter<ChatContract.IView>(),
    ChatContract.Presenter {

    var groupInfo: TableGroupInfo? = null
    var workItemBean: WorkItemBean? = null

    @Volatile
    private var loadDataTime: Long = 0L

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only notify types 1 and 3 are handled; any other event is ignored.
        if (event.notifyType == 3 || event.notifyType == 1) {
            var newMessageList = event.groupMessageList
            if (newMessageList.isNullOrEmpty()) {
                return
            }
            CoroutineScope(Dispatchers.IO).launch {
                //去重
                val adapterList = mRootView?.getAdapter()?.data
                if (!adapterList.isNullOrEmpty()) {
                    // Drops incoming messages whose lastId is already in the adapter, then keeps
                    // the first of any repeats within the batch. Example: adapter holds lastId 5
                    // and the batch is [5, 6, 6], which leaves [6].
                    newMessageList = newMessageList.filterNot { new ->
                        adapterList.map { old -> old.lastId }.contains(new.lastId)
                    }.distinctBy {
                        it.lastId
                    }
                }

                // Ascending by time, so index i - 1 is the message just before index i.
                newMessageList.sortWith { o1, o2 ->
                    if (o1.time > o2.time) {
                        return@sortWith 1
                    }
                    if (o1.time < o2.time) {
                        return@sortWith -1
                    }
                    return@sortWith 0
                }

                val chatList = mutableListOf<ChatMsgBean>()

                var needUpdateGroupBuySt = false
                for (i in newMessageList.indices) {
                    val messageBean = newMessageList[i]
                    // Messages belonging to other groups are skipped, and getChatId returns ""
                    // once the view is detached.
                    if (messageBean.groupId == getChatId()) {
                        // The first message's predecessor time comes from the last message shown
                        // in the view; later ones use the previous batch entry. Both fall back to
                        // 0.
                        val lastMessageTime = if (i == 0) {
                            mRootView?.getLastMessage()?.time ?: 0
                        } else newMessageList.getOrNull(i - 1)?.time ?: 0
                        chatList.add(
                            ChatMsgBean.convertGroupChat(
                                messageBean, lastMessageTime,
                                getOtherUser(
                                    messageBean.fromId,
                                    messageBean.type
                                )
                            ))
                        // A system message whose extendData JSON has type status_change copies
                        // extend.tag_url into workItemBean.tag. The flag makes
                        // GroupBuyStateNotifier run once after the loop, however many such
                        // messages arrived.
                        if (messageBean.type == "system") {
                            //更新系统消息
                            val extend = messageBean.extendData
                            if (extend != null) {
                                val jsonObj = JSONObject(extend)
                                if (jsonObj.optString("type") == "status_change") {
                                    workItemBean?.tag =
                                        jsonObj.optJSONObject("extend")?.optString("tag_url")
                                    needUpdateGroupBuySt = true
                                }
                            }
                        }
                    }
                }

                if (chatList.isNotEmpty()) {
                    // Re-sorted by msgId descending before hand-off, the same order loadChatData
                    // uses.
                    sortChatList(chatList)
                    withContext(Dispatchers.Main) { ReceiveMessageNotifier(this@GroupChatPresenter, chatList)() }
                }
                if (needUpdateGroupBuySt) {
                    withContext(Dispatchers.Main) {
                        GroupBuyStateNotifier(this@GroupChatPresenter)()
                    }
                }
            }
        }
    }

    //更新群聊信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupInfoEvent(event: UpdateGroupInfoEvent) {
        // Reloads with isRefresh false whenever another component posts UpdateGroupInfoEvent.
        getGroupInfo(false)
    }

    override fun getGroupInfo(isRefresh: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val chatId = getChatId()

            //获取群聊信息
            ChatInfoHandler.checkSingleChatInfo(
                "", chatId, 2
            )
            // Read only after checkSingleChatInfo returns, so the DAO reflects that call. It is
            // null if the table has no row for this chat.
            groupInfo = DBHelper.groupInfoDao.getGroupInfo(chatId)

            withContext(Dispatchers.Main) {
                GroupInfoSuccessNotifier(this@GroupChatPresenter, isRefresh)()
            }
        }
    }

    override fun getGroupBuyState(workId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            GroupBuyStateFetcher(workId, this@GroupChatPresenter)()
        }
    }

    /**
     * Refresh resets the cursor to now in loadChatData; load-more keeps the cursor left by the
     * previous page.
     */
    override fun refreshMessage() {
        loadChatData(true)
    }

    override fun loadMoreMessage() {
        loadChatData(false)
    }

    override fun sendMessage(content: String) {
        CoroutineScope(Dispatchers.IO).launch {
            onSend(content)
        }
    }

    override fun resendMessage(msgBean: ChatMsgBean) {
        CoroutineScope(Dispatchers.IO).launch {
            //处理重新发送消息
            onResend(msgBean)
        }
    }

    private suspend fun onSend(content: String) {
        val msgBean = insertMessage(content, "text")
        //发送消息
        val groupChat = DBHelper.groupMessageDao.findMessage(msgBean.msgId ?: 0)
            ?: return
        requestSend(groupChat, msgBean)
    }

    private suspend fun insertMessage(content: String, type: String): ChatMsgBean {
        //消息
        val groupChat = TableGroupChat(
            null,
            System.currentTimeMillis().toString() + UUID.randomUUID(),
            type,
            content,
            System.currentTimeMillis(),
            MMKVUtil.getUserId(),
            getChatId(),
            1,
            getChatId(),
            1,
            ""
        )
        // The value returned by insertGroupMessage becomes msgId, which findMessage and the send
        // request rely on later.
        groupChat.msgId = DBHelper.groupMessageDao.insertGroupMessage(groupChat)

        //存储并返回消息实体类
        val lastTime = mRootView?.getLastMessage()?.time ?: 0
        val chatBean = ChatMsgBean.convertGroupChat(groupChat, lastTime)

        withContext(Dispatchers.Main) {
            NewMessageNotifier(this@GroupChatPresenter, chatBean)()
        }
        return chatBean
    }

    private suspend fun onResend(chatMsgBean: ChatMsgBean) {
        // Resends only if the row still exists. sendState 1 is written to the row and the bean
        // before the view is notified and the request is repeated.
        val message = DBHelper.groupMessageDao.findMessage(chatMsgBean.msgId ?: 0) ?: return
        message.sendState = 1
        chatMsgBean.sendState = message.sendState

        DBHelper.groupMessageDao.updateMessage(message)

        withContext(Dispatchers.Main) {
            MessageUpdateNotifier(this@GroupChatPresenter, chatMsgBean)()
        }
        requestSend(message, chatMsgBean)
    }

    private suspend fun requestSend(message: TableGroupChat, chatMsgBean: ChatMsgBean) {
        try {
            // Always sends with type "text", using the bean's content and the row's msgId (0 if
            // null).
            val response = RetrofitManager.service.sendMessage(
                MMKVUtil.getUserId(), getChatId(), 2,
                chatMsgBean.content, "text", message.msgId ?: 0
            )
            // "000000" stores the server last_id and sets state 2. SEND_ERROR_CODE sets 4 and
            // inserts a system message carrying response.msg. SEND_ERROR_CODE_DISPERSED does the
            // same and also marks the group state 2. Any other code sets 3.
            when (response.code) {
                "000000" -> {
                    //发送成功
                    message.lastId = (response.body as SendMessageResponse).last_id
                    message.sendState = 2
                }
                ChatContract.SEND_ERROR_CODE -> {
                    message.sendState = 4
                    //插入提示消息
                    insertMessage(response.msg, "system")
                }
                ChatContract.SEND_ERROR_CODE_DISPERSED -> {
                    message.sendState = 4
                    //插入提示消息
                    insertMessage(response.msg, "system")
                    //更新群状态
                    groupInfo?.let {
                        it.state = 2
                        DBHelper.groupInfoDao.update(it)
                        withContext(Dispatchers.Main) {
                            GroupStateNotifier(this@GroupChatPresenter, it)()
                        }
                    }
                }
                else -> {
                    //发送失败
                    message.sendState = 3
                }
            }
        } catch (e: Throwable) {
            //发送失败
            message.sendState = 3
        }
        // The final state is persisted on every path, then mirrored into the bean along with
        // lastId before updateSentMessage runs on Main.
        DBHelper.groupMessageDao.updateMessage(message)
        chatMsgBean.sendState = message.sendState
        chatMsgBean.lastId = message.lastId

        withContext(Dispatchers.Main) { updateSentMessage(chatMsgBean) }
    }

    private fun loadChatData(isRefresh: Boolean) {
        if (isRefresh) loadDataTime = System.currentTimeMillis()
        CoroutineScope(Dispatchers.IO).launch {
            val pageSize = 20

            val chatId = getChatId()

            val sourceList = DBHelper.groupMessageDao
                .getMessageList(chatId, pageSize, loadDataTime)

            val chatList = mutableListOf<ChatMsgBean>()

            // An empty page leaves the cursor unchanged, and ContentShower still receives an empty
            // list.
            if (!sourceList.isNullOrEmpty()) {
                // The last row's msgId, which the query pages by, becomes the cursor for the next
                // loadMoreMessage call.
                loadDataTime = sourceList.last().msgId ?: 0L

                for (i in sourceList.indices) {
                    //处理消息
                    val groupChat = sourceList[i]
                    // Predecessor time comes from the following row (i + 1); the last row gets 0.
                    val lastMessageTime = sourceList.getOrNull(i + 1)?.time ?: 0
                    val otherUser = getOtherUser(groupChat.fromId, groupChat.type)
                    chatList.add(
                        ChatMsgBean.convertGroupChat(
                            groupChat, lastMessageTime, otherUser
                        )
                    )
                    //处理一直显示加载中的发送消息
                    if (groupChat.sendState == 0) {
                        groupChat.sendState = 4
                        DBHelper.groupMessageDao.updateMessage(groupChat)
                    }
                }

                sortChatList(chatList)
            }
            withContext(Dispatchers.Main) { ContentShower(this@GroupChatPresenter, chatList, isRefresh)() }
        }
    }

    /**
     * Descending by msgId, with null treated as 0 so it sorts last. Example: 3, null, 7 becomes 7,
     * 3, null.
     */
    private fun sortChatList(chatList: MutableList<ChatMsgBean>) {
        chatList.sortWith { o1, o2 ->
            if ((o1.msgId ?: 0L) > (o2.msgId ?: 0L)) {
                return@sortWith -1
            }
            if ((o1.msgId ?: 0L) < (o2.msgId ?: 0L)) {
                return@sortWith 1
            }
            return@sortWith 0
        }
    }

    private fun getChatId(): String {
        return mRootView?.getChatId() ?: ""
    }

    private suspend fun getOtherUser(userId: String, type: String): UserMsgListBean? {
        // System messages have no sender lookup and get a null user.
        if (type == "system") {
            return null
        } else {
            return DBHelper.userListDao.getUser(userId)
        }
    }

    override fun attachView(mRootView: ChatContract.IView) {
        super.attachView(mRootView)
        // Registered after super.attachView so mRootView is set before any event is delivered.
        EventBus.getDefault().register(this)
    }

    override fun detachView() {
        super.detachView()
        // Unregistering stops further event delivery, but coroutines already launched keep running
        // and see a null mRootView.
        EventBus.getDefault().unregister(this)
    }
}
