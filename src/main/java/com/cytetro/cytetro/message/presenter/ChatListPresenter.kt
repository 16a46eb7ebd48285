/*
 * Loads the conversation list from the local database in pages and hands each page to the view on
 * the main thread. MessageEvent notifications of types 1, 3 or 4 start a refresh, but while the
 * screen is hidden they only set a flag that switchFragmentVisible acts on later. Refresh and
 * load-more both run on IO under one mutex, so their reads and writes of limit, loadCount and
 * isHasNext never interleave. EventBus subscription follows attachView and detachView.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.message.contract.ChatListContract
import com.cytetro.cytetro.message.event.MessageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatListPresenter : BasePresenter<ChatListContract.IView>(), ChatListContract.Presenter {

    companion object {
        const val LIMIT_COUNT = 15 // 每次限制加载的条数
    }

    private var isNeedRefresh = false // 收到通知时是否需要刷新

    @Volatile
    private var limit: Int = 0 // 数据库查询的偏移量

    private var loadCount = LIMIT_COUNT // 每次加载的条数

    private val loadMutex = Mutex() // 串行执行加载任务

    var isHasNext = true // 是否还有下一页

    private var isVisible: Boolean = true // 是否可见状态

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // 收到会话变更通知时
        if (event.notifyType == 3
            || event.notifyType == 1
            || event.notifyType == 4
        ) {
            // 如果不是可视状态，则不更新数据，等到可视状态时再刷新数据库，避免重复请求
            if (!isVisible) {
                isNeedRefresh = true
                return
            }
            refreshMessage()
        }
    }

    override fun switchFragmentVisible(visible: Boolean) {
        this.isVisible = visible
        // 切换为可视状态，如果期间有会话变更则刷新界面
        if (visible && isNeedRefresh) {
            refreshMessage()
        }
    }

    override fun refreshMessage() {
        CoroutineScope(Dispatchers.IO).launch { loadMutex.withLock {
            // The flag is cleared first, so an event arriving during this load marks the list
            // stale again.
            isNeedRefresh = false
            limit = 0
            // 数据库中的会话总数
            val totalChatCount = DBHelper.chatListDao.getChatCount() ?: 0
            val chatAdapter = mRootView?.chatAdapter
            if (null != chatAdapter) {
                // A refresh reloads as many rows as the list already shows, so pages loaded
                // earlier are not dropped.
                loadCount = chatAdapter.data.size
            }
            when {
                // 会话总数不超过一页时全部加载，只差一条时多加载一条
                totalChatCount <= LIMIT_COUNT -> {
                    loadCount = totalChatCount
                }
                // With 40 conversations and 39 shown, this loads 40, so the one remaining row is
                // not left for a page of one.
                loadCount == totalChatCount - 1 -> loadCount++
            }
            // An empty adapter with more than one page in the database gives 0 here, so one page
            // of 15 is loaded instead.
            if (loadCount == 0) {
                loadCount = LIMIT_COUNT
            }
            loadChatListData(true)
        } }
    }

    override fun loadMoreMessage() {
        CoroutineScope(Dispatchers.IO).launch { loadMutex.withLock {
            // 每次加载一页
            loadCount = LIMIT_COUNT
            loadChatListData(false)
        } }
    }

    /**
     * 加载数据库中的会话列表数据
     */
    private suspend fun loadChatListData(isRefresh: Boolean) {
        // A refresh reads from the top even when another load has moved limit meanwhile (two
        // events in a row start two refreshes), so it never shows an empty page past the end.
        val offset = if (isRefresh) 0 else limit
        val allChatMessage = DBHelper.chatListDao.getChatList(loadCount, offset) ?: ArrayList()
        // The offset moves by the rows actually read, so the next load-more starts right after
        // them.
        limit = offset + allChatMessage.size
        // A refresh of 12 stored conversations returns 12 rows, so no further page is offered.
        if (allChatMessage.size < LIMIT_COUNT) { //到达尽头了
            isHasNext = false
        } else {
            isHasNext = true
        }
        withContext(Dispatchers.Main) {
            // An empty result still goes to showContent when rows are already listed, so a
            // load-more past the end only reports isHasNext false.
            if (allChatMessage.isEmpty() && mRootView?.chatAdapter?.data.isNullOrEmpty()) {//显示空布局
                mRootView?.showEmpty()
            } else {
                mRootView?.showContent(allChatMessage, isRefresh, isHasNext)
            }
        }
    }

    override fun attachView(mRootView: ChatListContract.IView) {
        super.attachView(mRootView)
        // Registration follows super.attachView, so onMessageEvent runs only once the view is
        // attached.
        EventBus.getDefault().register(this)
    }

    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
    }

}
