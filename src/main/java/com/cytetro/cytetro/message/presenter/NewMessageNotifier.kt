/*
 * Hands one chat message to the view's new-message callback; nothing runs when the presenter has
 * no view.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.message.bean.ChatMsgBean

class NewMessageNotifier(
    private val presenter: GroupChatPresenter,
    private val chatMsgBean: ChatMsgBean,
) {
    operator fun invoke() {
        presenter.mRootView?.onNewMessage(chatMsgBean)
    }
}
