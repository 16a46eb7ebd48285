package com.cytetro.cytetro.message.view

import com.cytetro.cytetro.message.contract.ChatContract
import com.cytetro.cytetro.message.presenter.GroupChatPresenter

/**
 * 群聊页面
 */
class GroupChatActivity : ChatActivity() {

    override fun getChatType(): Int = 2

    override var mPresenter: ChatContract.Presenter = GroupChatPresenter()
}
