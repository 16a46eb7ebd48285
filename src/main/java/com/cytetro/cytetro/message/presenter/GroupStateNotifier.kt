/*
 * Forwards only the state field of a group record to the presenter's view, if one is attached.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.message.bean.TableGroupInfo

class GroupStateNotifier(
    private val presenter: GroupChatPresenter,
    private val info: TableGroupInfo,
) {
    operator fun invoke() {
        presenter.mRootView?.updateGroupState(info.state)
    }
}
