/*
 * Passes a list of chat messages and the refresh flag to the presenter's view; nothing happens
 * when no view is attached.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.message.bean.ChatMsgBean

class ContentShower(
    private val presenter: GroupChatPresenter,
    private val chatList: List<ChatMsgBean>,
    private val isRefresh: Boolean,
) {
    operator fun invoke() {
        presenter.mRootView?.showContent(chatList, isRefresh)
    }
}
