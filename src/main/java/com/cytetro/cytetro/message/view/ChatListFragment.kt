package com.cytetro.cytetro.message.view

import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.R
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.message.adapter.ChatListAdapter
import com.cytetro.cytetro.message.bean.TableConversation
import com.cytetro.cytetro.message.contract.ChatListContract
import com.cytetro.cytetro.message.presenter.ChatListPresenter
import com.cytetro.cytetro.message.util.ChatListHandler
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_chat_msg_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatListFragment: BaseFragment(), ChatListContract.IView {
    private val mAdapter by lazy { ChatListAdapter() }
    private val mPresenter by lazy { ChatListPresenter() }

    override fun getLayoutId(): Int = R.layout.fragment_chat_msg_list

    override fun initView() {
        mPresenter.attachView(this)
        mLayoutStatusView = multipleStatusView
    }

    override fun lazyLoad() {
        rv_chat_list.layoutManager = LinearLayoutManager(context)
        rv_chat_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            item.unreadCount = 0
            mAdapter.setData(position, item)
            IntentUtils.intentToChat(context, item.chatType, item.conversationId, item.chatName.toString())
            ChatListHandler.clearUnread(item.conversationId)

        }
        if (BuildConfig.DEBUG) {
            mAdapter.setOnItemLongClickListener { _, _, position ->
                val item = mAdapter.getItem(position)
                lifecycle.coroutineScope.launch(Dispatchers.IO) {
                    DBHelper.chatListDao.deleteMessage(item)
                    ToastUtils.showToast(context, "删了")
                }
                true
            }
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPresenter.loadMoreMessage()
        }
        swipe_refresh_layout.setOnRefreshListener {
            mPresenter.refreshMessage()
        }
        mPresenter.refreshMessage()
    }

    override val chatAdapter: ChatListAdapter get() = mAdapter

    override fun showEmpty() {
        mLayoutStatusView?.showEmpty()
    }

    override fun showContent(
        chatList: List<TableConversation>,
        isRefresh: Boolean,
        isHasNext: Boolean
    ) {
        mLayoutStatusView?.showContent()
        swipe_refresh_layout.finishRefresh()
        if (isRefresh) {
            mAdapter.setNewInstance(chatList.toMutableList())
        } else {
            mAdapter.addData(chatList)
        }
        if (isHasNext) {
            mAdapter.loadMoreModule.loadMoreComplete()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.switchFragmentVisible(isFragmentVisible())
    }

    override fun onPause() {
        super.onPause()
        mPresenter.switchFragmentVisible(isFragmentVisible())

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChatListFragment {
            return ChatListFragment()
        }
    }
}
