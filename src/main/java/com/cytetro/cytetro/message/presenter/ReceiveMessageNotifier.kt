/*
 * Hands a whole batch of received chat messages to the presenter's view in one call; nothing runs
 * without a view.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.message.bean.ChatMsgBean

class ReceiveMessageNotifier(
    private val presenter: GroupChatPresenter,
    private val chatList: List<ChatMsgBean>,
) {
    operator fun invoke() {
        presenter.mRootView?.onReceiveMessage(chatList)
    }
}
