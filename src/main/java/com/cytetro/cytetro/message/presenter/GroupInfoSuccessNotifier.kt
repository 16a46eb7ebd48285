/*
 * Reports the presenter's current group info and the refresh flag to its view, when one is
 * attached.
 */
package com.cytetro.cytetro.message.presenter

class GroupInfoSuccessNotifier(
    private val presenter: GroupChatPresenter,
    private val isRefresh: Boolean,
) {
    operator fun invoke() {
        presenter.mRootView?.getGroupInfoSuccess(isRefresh, presenter.groupInfo)
    }
}
