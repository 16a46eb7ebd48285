package com.cytetro.cytetro.publish.page

import kotlinx.coroutines.delay

/**
 * Recommended IPs are requested 200 ms after the IP dialog shows, as PublishBaseActivity does for
 * labels.
 */
internal suspend fun showAddIPDialogOnShow(activity: PublishWorksActivity) {
    delay(200)
    activity.mPresenter.recommendIPList("")
}
