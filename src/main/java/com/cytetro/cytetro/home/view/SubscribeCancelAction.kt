package com.cytetro.cytetro.home.view

/**
 * Confirm action of the "cancel subscription" dialog on the IP page: unsubscribes the IP (state 2).
 */
internal class SubscribeCancelAction(private val activity: IPDetailActivity) : (String?) -> Unit {
    override fun invoke(confirm: String?) {
        activity.mPresenter.ipFollow(activity.ip_id, 2)
    }
}
