/*
 * Hands a sent chat message to the group presenter's view.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.message.bean.ChatMsgBean

internal suspend fun GroupChatPresenter.updateSentMessage(chatMsgBean: ChatMsgBean) {
    // Does nothing when no view is attached.
    mRootView?.updateMessage(chatMsgBean)
}
