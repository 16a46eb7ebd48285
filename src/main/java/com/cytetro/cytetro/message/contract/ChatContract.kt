/*
 * Declares the MVP contract for one chat screen. The presenter pushes message lists, new or
 * updated single messages, group dissolution state, group info and group-buy state back to the
 * view. The view drives the presenter to send, resend, page and refresh messages. The presenter
 * reads from the view which chat it serves, its type, its last message and its adapter. The
 * group-info and group-buy lookups have empty default bodies, so a presenter may leave them out.
 */
package com.cytetro.cytetro.message.contract

import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter
import com.cytetro.cytetro.message.adapter.ChatAdapter
import com.cytetro.cytetro.message.bean.ChatMsgBean
import com.cytetro.cytetro.message.bean.TableGroupInfo

class ChatContract {
    companion object {
        const val SEND_ERROR_CODE = "100000" //未知错误
        const val SEND_ERROR_CODE_DISPERSED = "100001" //群组已解散
        /**
         * 15 * 60 * 1000 gives 900,000 milliseconds, which is 15 minutes.
         */
        const val INTERVAL_TIME = 15 * 60 * 1000L
        const val LIMIT_COUNT = 20 // 每次限制加载的条数
    }

    interface IView : IBaseView {
        fun showContent(chatList: List<ChatMsgBean>, isRefresh: Boolean)

        fun onNewMessage(chatMsgBean: ChatMsgBean)

        fun onReceiveMessage(chatMsgList: List<ChatMsgBean>)

        fun updateMessage(chatMsgBean: ChatMsgBean)

        /**
         * Together with getChatType, this lets the presenter read from the view which conversation
         * it loads and sends to.
         */
        fun getChatId(): String

        fun getChatType(): Int

        // 群聊是否被解散的回调
        fun updateGroupState(state: Int)

        // 获取群聊信息的回调
        fun getGroupInfoSuccess(isRefresh: Boolean, groupInfo: TableGroupInfo?)

        // 获取最后一条消息
        fun getLastMessage(): ChatMsgBean?

        fun getAdapter(): ChatAdapter?

        // 获取作品拼团状态成功的回调
        fun getGroupBuyStateSuccess(workItemBean: WorkItemBean?)
    }

    interface Presenter : IPresenter<IView> {
        // 发送消息
        fun sendMessage(content: String)

        // 加载更多往期消息
        fun loadMoreMessage()

        // 刷新消息
        fun refreshMessage()

        // 重发消息
        fun resendMessage(msgBean: ChatMsgBean)

        // 获取群聊信息
        fun getGroupInfo(isRefresh: Boolean) {}

        // 查询作品拼团状态
        fun getGroupBuyState(workId: String) {}
    }
}
