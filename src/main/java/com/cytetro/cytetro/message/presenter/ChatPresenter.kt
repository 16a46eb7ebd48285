/*
 * Drives a one-to-one chat screen by moving messages between the local database, the network and
 * the attached view. Pages of history are read from the database, converted to ChatMsgBean and
 * handed to the view sorted by time. Outgoing text is first inserted locally and shown, then
 * posted through Retrofit, and its send state is written back to both the row and the view.
 * Incoming messages arrive through EventBus while a view is attached. Database and network work
 * runs on IO coroutines, and every view call switches back to Main.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.login.bean.UserMsgListBean
import com.cytetro.cytetro.message.bean.ChatMsgBean
import com.cytetro.cytetro.message.bean.SendMessageResponse
import com.cytetro.cytetro.message.bean.TableSingleChat
import com.cytetro.cytetro.message.contract.ChatContract
import com.cytetro.cytetro.message.event.MessageEvent
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.util.MMKVUtil
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatPresenter : BasePresenter<ChatContract.IView>(), ChatContract.Presenter {
    /**
     * Read from the view on every access, so it becomes an empty string once the view is detached.
     */
    private val chatId get() = mRootView?.getChatId() ?: ""

    /**
     * Paging cursor for getMessageList: a refresh seeds it with the current time, and each loaded
     * page moves it to that page's oldest msgId. It is written both by the caller and inside IO
     * coroutines.
     */
    @Volatile
    private var loadDataTime: Long = 0L

    /**
     * Filled lazily by getOtherUser and reused for every later conversion.
     */
    private var mOtherUserBean: UserMsgListBean? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only notifyType 1 and 3 are handled; any other event is ignored.
        if (event.notifyType == 3 || event.notifyType == 1) {
            var messageList = event.userMessageList
            if (messageList.isNullOrEmpty()) return
            CoroutineScope(Dispatchers.IO).launch {
                val chatList = arrayListOf<ChatMsgBean>()
                val otherUserMsgBean = getOtherUser()

                // Drop messages already shown in the adapter and duplicates
                val existedList = mRootView?.getAdapter()?.data
                // The filter and de-duplication run only when the adapter already holds data;
                // otherwise every event message passes through as it came.
                if (!existedList.isNullOrEmpty()) {
                    val ids = existedList.map { it.lastId }
                    messageList = messageList.filterNot { ids.contains(it.lastId) }
                    messageList = messageList.distinctBy { it.lastId }
                }

                messageList.sortWith { o1, o2 -> o1.time.compareTo(o2.time) }
                messageList.forEachIndexed { index, tableSingleChat ->
                    if (tableSingleChat.fromId == chatId) {
                        // Each message is paired with the time before it: the first uses the
                        // view's last message, later ones use the previous list entry. For
                        // example, with times 100 and 200, the second gets 100.
                        val prevMessage = when (index) {
                            0 -> {
                                mRootView?.getLastMessage()?.time ?: 0L
                            }
                            else -> {
                                messageList.getOrNull(index - 1)?.time ?: 0L
                            }
                        }
                        val chatMsgBean = ChatMsgBean.convertSingleChat(tableSingleChat, prevMessage, otherUserMsgBean)
                        chatList.add(chatMsgBean)
                    }
                }
                if (chatList.isNotEmpty()) {
                    sortChatList(chatList)
                    withContext(Dispatchers.Main) {
                        mRootView?.onReceiveMessage(chatList)
                    }
                }
            }
        }

    }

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
            onResend(msgBean)
        }
    }

    private suspend fun onSend(content: String) {
        val chatMsgBean = insertMessage(content, "text")
        // The stored row is read back by msgId before sending; if it cannot be found, the message
        // stays shown but nothing is sent.
        val tableSingleChat = DBHelper.userMessageDao.findMessage(chatMsgBean.msgId ?: 0) ?: return
        requestSend(tableSingleChat, chatMsgBean)
    }

    private suspend fun insertMessage(content: String, messageType: String) : ChatMsgBean {
        val tableSingleChat = TableSingleChat(
            null,
            System.currentTimeMillis().toString() + UUID.randomUUID(),
            messageType,
            content,
            System.currentTimeMillis(),
            MMKVUtil.getUserId(),
            chatId,
            1,
            1,
            ""
        )
        // The insert's returned row id becomes msgId, which later lookups, resends and the send
        // request all rely on.
        tableSingleChat.msgId = DBHelper.userMessageDao.insertUserMessage(tableSingleChat)
        val lastTime = mRootView?.getLastMessage()?.time ?: 0L
        val chatMsgBean = ChatMsgBean.convertSingleChat(tableSingleChat, lastTime)
        // The view shows the message before any network call, so it appears at once with its
        // initial state.
        withContext(Dispatchers.Main){
            mRootView?.onNewMessage(chatMsgBean)
        }
        return chatMsgBean
    }

    private suspend fun onResend(chatMsgBean: ChatMsgBean) {

        val tableSingleChat = DBHelper.userMessageDao.findMessage(chatMsgBean.msgId ?: 0) ?: return
        tableSingleChat.sendState = 1
        chatMsgBean.sendState = tableSingleChat.sendState
        DBHelper.userMessageDao.updateMessage(tableSingleChat)
        withContext(Dispatchers.Main) {
            mRootView?.updateMessage(chatMsgBean)
        }
        requestSend(tableSingleChat, chatMsgBean)
    }

    private suspend fun requestSend(tableSingleChat: TableSingleChat, chatMsgBean: ChatMsgBean) {

        runCatching {
            // Any exception, including a failing body cast or the system-message insert, falls
            // into onFailure and leaves the state at 3.
            val response = RetrofitManager.service.sendMessage(
                MMKVUtil.getUserId(),
                chatId,
                1,
                chatMsgBean.content,
                "text",
                tableSingleChat.msgId ?: 0,
            )

            // Success stores the server's last_id and state 2. SEND_ERROR_CODE sets state 4 and
            // inserts the server's msg as a separate "system" message. Every other code sets state
            // 3.
            if (response.code == "000000") {
                tableSingleChat.lastId = (response.body as SendMessageResponse).last_id
                tableSingleChat.sendState = 2
            } else if (response.code == ChatContract.SEND_ERROR_CODE) {
                tableSingleChat.sendState = 4
                insertMessage(response.msg, "system")
            } else {
                tableSingleChat.sendState = 3
            }
        }.onFailure {
            tableSingleChat.sendState = 3
        }
        // The outcome is persisted first, then copied onto the bean the view holds, so the screen
        // and the database agree.
        DBHelper.userMessageDao.updateMessage(tableSingleChat)
        chatMsgBean.sendState = tableSingleChat.sendState
        chatMsgBean.lastId = tableSingleChat.lastId
        withContext(Dispatchers.Main) {
            mRootView?.updateMessage(chatMsgBean)
        }
    }

    private fun loadChatData(isRefresh: Boolean) {
        if (isRefresh) {
            // Only a refresh resets the cursor; loadMore continues from the value the previous
            // page left.
            loadDataTime = System.currentTimeMillis()
        }
        CoroutineScope(Dispatchers.IO).launch {
            val list = DBHelper.userMessageDao.getMessageList(chatId, ChatContract.LIMIT_COUNT, loadDataTime)
            val chatList = arrayListOf<ChatMsgBean>()
            val otherUserMsgBean = getOtherUser()
            if (!list.isNullOrEmpty()) {
                // The query pages by msgId, so the next loadMoreMessage continues below the oldest
                // msgId on this page. For example, rows 50, 49 and 48 make the cursor 48.
                loadDataTime = list.last().msgId ?: 0L
                list.forEachIndexed { index, chatBean ->
                    val prevMessage = list.getOrNull(index + 1)?.time ?: 0L
                    val chatMsgBean = ChatMsgBean.convertSingleChat(chatBean, prevMessage, otherUserMsgBean)
                    chatList.add(chatMsgBean)
                    // Rows still at state 0 when loaded are rewritten as 4 in the database.
                    if (chatBean.sendState == 0) {
                        chatBean.sendState = 4
                        DBHelper.userMessageDao.updateMessage(chatBean)
                    }
                }
                // Re-sorted oldest first for display, reversing the query order.
                sortChatList(chatList)
            }
            // showContent is called even for an empty page, so the view always learns that loading
            // ended.
            withContext(Dispatchers.Main) {
                mRootView?.showContent(chatList, isRefresh)
            }
        }
    }

    private fun sortChatList(chatList: MutableList<ChatMsgBean>) {
        chatList.sortWith { o1, o2 ->
            o1.time.compareTo(o2.time)
        }
    }

    private suspend fun getOtherUser(): UserMsgListBean? {
        // A null lookup is not cached, so the database is queried again on the next call.
        if (mOtherUserBean == null) {
            mOtherUserBean = DBHelper.userListDao.getUser(chatId)
        }
        return mOtherUserBean
    }

    override fun attachView(mRootView: ChatContract.IView) {
        super.attachView(mRootView)
        // Registration is tied to attachView and undone in detachView, so onMessageEvent only
        // fires while a view is attached.
        EventBus.getDefault().register(this)
    }

    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
    }

}
