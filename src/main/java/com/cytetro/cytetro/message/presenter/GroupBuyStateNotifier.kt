/*
 * Sends the presenter's stored group-buy state to its view again, if a view is attached.
 */
package com.cytetro.cytetro.message.presenter

class GroupBuyStateNotifier(
    private val presenter: GroupChatPresenter,
) {
    operator fun invoke() {
        presenter.mRootView?.getGroupBuyStateSuccess(presenter.workItemBean)
    }
}
