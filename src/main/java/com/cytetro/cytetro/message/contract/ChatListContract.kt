/*
 * Declares the MVP contract for the conversation list: the presenter hands the view pages of
 * conversations with refresh and has-next flags, or asks it to show an empty state.
 */
package com.cytetro.cytetro.message.contract

import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter
import com.cytetro.cytetro.message.adapter.ChatListAdapter
import com.cytetro.cytetro.message.bean.TableConversation

class ChatListContract {

    interface IView : IBaseView {
        /**
         * Nullable, so callers must cope with no adapter; the presenter then falls back to one
         * page.
         */
        val chatAdapter: ChatListAdapter?
        fun showContent(chatList: List<TableConversation>, isRefresh: Boolean, isHasNext: Boolean)
        fun showEmpty()
    }

    interface Presenter : IPresenter<IView> {
        // 切换会话列表界面的可视状态
        fun switchFragmentVisible(visible: Boolean)

        // 刷新会话列表
        fun refreshMessage()

        // 加载更多会话列表
        fun loadMoreMessage()
    }

}
