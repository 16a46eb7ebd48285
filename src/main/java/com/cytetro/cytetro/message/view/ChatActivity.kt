/*
 * Runs a chat screen: a RecyclerView of messages filled by a presenter through the ChatContract
 * view callbacks, plus a text box and a send button. initData registers with EventBus and attaches
 * the presenter, initView builds the adapter and input handlers, and start turns on pull-down
 * paging and loads either group info or the first page of messages. A first page is appended and
 * scrolled to the bottom, while older pages are put in at index 0, and paging stops once a page
 * holds fewer than 20 items. Unread counts are cleared on every pause, and the presenter and
 * EventBus registration are released in onDestroy.
 */
package com.cytetro.cytetro.message.view

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.library.base.BaseTitleActivity
import com.cytetro.cytetro.message.adapter.ChatAdapter
import com.cytetro.cytetro.message.bean.ChatMsgBean
import com.cytetro.cytetro.message.bean.TableGroupInfo
import com.cytetro.cytetro.message.contract.ChatContract
import com.cytetro.cytetro.message.event.CloseChatEvent
import com.cytetro.cytetro.message.presenter.ChatPresenter
import com.cytetro.cytetro.message.util.ChatListHandler
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.angcyo.dsladapter.clearItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnUpFetchListener

import kotlinx.android.synthetic.main.activity_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天
 */
open class ChatActivity : BaseTitleActivity(), ChatContract.IView, OnUpFetchListener {

    companion object{
        const val KEY_CHAT_ID  = "conversation_id"
        const val KEY_CHAT_TITLE  = "title"
    }

    /**
     * Open so a subclass can supply another presenter. It is attached in initData and detached in
     * onDestroy.
     */
    open var mPresenter: ChatContract.Presenter = ChatPresenter()
    private lateinit var mAdapter: ChatAdapter

    @JvmField
    var chatId = ""

    @JvmField
    var chatTitle = ""

    override fun layoutId(): Int {
        return R.layout.activity_chat
    }

    /**
     * Uses mAdapter, so initView must already have run. getChatType returns 1 in this class, so
     * the group branch runs only when a subclass overrides it.
     */
    override fun start() {
        mAdapter.upFetchModule.setOnUpFetchListener(this)
        mAdapter.upFetchModule.isUpFetchEnable = true
        if (getChatType() == 2) {
            mPresenter?.getGroupInfo(true)
        } else {
            mPresenter?.refreshMessage()
        }
    }

    override fun initData() {
        // Paired with the unregister in onDestroy, so each registered instance receives
        // CloseChatEvent until it is destroyed.
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        mPresenter?.attachView(this)
    }

    override fun initView() {
        super.initView()

        // Stays disabled until the text watcher below sees non-empty text.
        iv_chat_send.isEnabled = false
        // stackFromEnd anchors a short list to the bottom, the way a chat reads.
        rv_chat.layoutManager = LinearLayoutManager(this).also { it.stackFromEnd = true }
        mAdapter = ChatAdapter().also { it.setChatType(getChatType()) }
        rv_chat.adapter = mAdapter
        rv_chat.clearItemDecoration()
        // Without an animator, appends, prepends and setData replacements in updateMessage show at
        // once with no change animation.
        rv_chat.itemAnimator = null
        rv_chat.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // When the list's bottom edge moves up, for example from 1800 to 1100, the view has
        // shrunk, so the last message is scrolled back into view.
        rv_chat.addOnLayoutChangeListener { _: View?, _: Int, _: Int,
            _: Int, bottom: Int, _: Int, _: Int,
            _: Int, oldBottom: Int ->
            if (bottom < oldBottom) {
                moveToLast()
            }
        }
        // Returns false so the RecyclerView still receives the touch and can scroll. A press only
        // hides the keyboard.
        rv_chat.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideChatInput()
            }
            false
        }
        parent_chat_content.setOnClickListener {
            hideChatInput()
        }

        chat_editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                iv_chat_send.isEnabled = chat_editText.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Sends the text as typed, then clears the box. Clearing fires the watcher, which disables
        // the button again.
        iv_chat_send.setOnClickListener {
            mPresenter?.sendMessage(chat_editText.text.toString())
            chat_editText.setText("")
        }

        mAdapter.addChildClickViewIds(R.id.iv_message_state, R.id.tv_chat_nickname)
        mAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val chatMsgBean = mAdapter.getItem(position)
            when (view.id) {
                // Only a message whose sendState is 3 is resent. A tap in any other state does
                // nothing.
                R.id.iv_message_state -> if (chatMsgBean.sendState == 3) {
                    mPresenter?.resendMessage(chatMsgBean)
                }
                R.id.tv_chat_nickname -> IntentUtils.intentToUserActivity(this, chatMsgBean.fromId)
                else -> {
                }
            }
        }
    }

    override fun getGroupInfoSuccess(isRefresh: Boolean, groupInfo: TableGroupInfo?) {
        // A null result is ignored. Otherwise the title reads as name plus member count in
        // full-width brackets, for example "Team（12）".
        groupInfo ?: return
        include_title_bar.findViewById<TextView>(R.id.tv_title).text = "${groupInfo.nickname}（${groupInfo.userCount}）"
        if (isRefresh) {
            include_title_bar.findViewById<TextView>(R.id.tv_title).ellipsize = TextUtils.TruncateAt.MIDDLE
            // masterId is set on the adapter before the messages are requested. A groupType of 1
            // also loads the group-buy card.
            mAdapter.masterId = groupInfo.masterId
            mPresenter!!.refreshMessage()
            updateGroupState(groupInfo.state)
            if (groupInfo.groupType==1){
                mPresenter!!.getGroupBuyState(groupInfo.businessId)
            }
        }

    }

    override fun showContent(chatList: List<ChatMsgBean>, isRefresh: Boolean) {
        // For the first page, 20 or more items keep paging on, while 15 items, for example, switch
        // it off. For an older page, the spinner is stopped, and any page under 20 items ends
        // paging and drops the listener.
        if (isRefresh) {
            mAdapter.addData(chatList)
            if (chatList.size >= 20) {
                mAdapter.upFetchModule.setOnUpFetchListener(this)
                mAdapter.upFetchModule.isUpFetchEnable = true
            } else {
                // A short first page is the whole history (start() had turned pulling on).
                mAdapter.upFetchModule.isUpFetchEnable = false
            }
            moveToLast()
        } else {
            mAdapter.addData(0, chatList)
            mAdapter.upFetchModule.isUpFetching = false
            if (chatList.isEmpty() || chatList.size < 20) {
                mAdapter.upFetchModule.isUpFetchEnable = false
                mAdapter.upFetchModule.setOnUpFetchListener(null)
            }
        }
    }

    override fun onUpFetch() {
        mPresenter?.loadMoreMessage()
    }

    override fun onNewMessage(chatMsgBean: ChatMsgBean) {
        // ChatListHandler gets the id, type and message before the message is appended and the
        // list scrolls to the bottom.
        ChatListHandler.handleMessage(getChatId(), getChatType(), chatMsgBean)
        mAdapter.addData(chatMsgBean)
        moveToLast()
    }

    override fun updateMessage(chatMsgBean: ChatMsgBean) {
        val msgId = chatMsgBean.msgId
        val lastMessage = getLastMessage()
        // An empty list gives 0, so ChatListHandler is told only when the updated message is the
        // current last one.
        var lastMsgId = lastMessage?.msgId ?: 0L
        if (msgId != null && msgId == lastMsgId) {
            ChatListHandler.handleMessage(getChatId(), getChatType(), chatMsgBean)
        }
        val messageList = mAdapter.data
        // indexOfLast finds the newest entry with the same msgId, which is then replaced in place.
        val index = messageList.indexOfLast { it.msgId == chatMsgBean.msgId }
        mAdapter.setData(index, chatMsgBean)
    }

    override fun onReceiveMessage(chatMsgList: List<ChatMsgBean>) {
        mAdapter.addData(chatMsgList)
        moveToLast()
    }

    @SuppressLint("CheckResult")
    override fun getGroupBuyStateSuccess(workItemBean: WorkItemBean?) {
        // The card is shown only for a non-null bean. Its taps open either the progress page for
        // the author and work or the detail screen for the work id.
        workItemBean?.let { bean ->
            parent_group_buy_info.visibility = View.VISIBLE
            view_group_buy_info_mask.visibility = View.VISIBLE
            ImageLoadUtils.loadImageCorners(this,bean.pic_thumb, iv_group_buy_info_head, 8f)
            ImageLoadUtils.loadImage(this,bean.tag, iv_group_buy_tag)
            tv_group_buy_title.text = bean.work_title
            setPriceView(this,
                tv_group_buy_price,
                bean.price_show.toString(),
                12,
                20
            )
            tv_group_buy_progress.setOnClickListener {
                IntentUtils.intentToWebGroupBuyProgress(this, bean.author?.user_id, bean.work_id)
            }
            parent_group_buy_info.setOnClickListener {
                IntentUtils.intentToGroupBuyDetailActivity(this, bean.work_id.toString())
            }
        }
    }

    override fun updateGroupState(state: Int){
        // A state of 2 shows the expiry layout and hides input. Any other value restores the text
        // box and the send button.
        if(state==2){
            layout_expire.visibility = View.VISIBLE
            chat_editText.visibility = View.GONE
            iv_chat_send.visibility = View.GONE
        }else{
            layout_expire.visibility = View.GONE
            chat_editText.visibility = View.VISIBLE
            iv_chat_send.visibility = View.VISIBLE
        }
    }

    override fun getAdapter(): ChatAdapter {
        return mAdapter
    }

    private fun moveToLast() {
        // post delays the scroll until the adapter's pending layout is done, so itemCount already
        // counts newly added items. An empty list is skipped.
        if (mAdapter.data.size > 0) {
            rv_chat.post {
                rv_chat.scrollToPosition(mAdapter.itemCount - 1)
            }
        }
    }

    private fun hideChatInput() {
        hideSoftInput(chat_editText?.windowToken)
        chat_editText.clearFocus()
    }

    override fun getChatId(): String {
        return chatId ?: ""
    }

    override fun getChatType(): Int {
        return 1
    }

    override fun getLastMessage(): ChatMsgBean? {
        val chatList = mAdapter.data
        // On an empty list the index is -1, and getOrNull returns null.
        return chatList.getOrNull(mAdapter.data.size - 1)
    }


    override fun getTitleText(): String {
        return chatTitle ?: ""
    }

    /**
     * Opts out of the base class setting. The keyboard is hidden instead by the list touch and
     * content click handlers in initView.
     */
    override fun enableTouchCloseKeyboard() = false

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only on close, so messages that arrive while the screen is
        // shown don't stay unread.
        ChatListHandler.clearUnread(getChatId())
    }

    /**
     * Any posted CloseChatEvent finishes every chat screen that is still registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseChatEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
        EventBus.getDefault().unregister(this)
    }
}
