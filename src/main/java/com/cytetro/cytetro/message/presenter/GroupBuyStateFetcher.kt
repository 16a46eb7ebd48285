/*
 * Loads group-buy info for one work id over the network and stores it on the presenter. It then
 * reports that info to the view on the main thread.
 */
package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.net.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupBuyStateFetcher(
    private val workId: String,
    private val presenter: GroupChatPresenter,
) {
    suspend operator fun invoke() {
        try {
            val response = RetrofitManager.getService().getChatGroupBuyInfo(workId)
            // Only a response with code "000000" updates the group-buy state
            if (response.code == "000000") {
                // Stored before the main-thread callback because that callback reads it back from
                // the presenter; a null body is stored as null.
                presenter.workItemBean = response.body as WorkItemBean?
                withContext(Dispatchers.Main) {
                    presenter.mRootView?.getGroupBuyStateSuccess(presenter.workItemBean)
                }
            }
        } catch (_: Throwable) {
            // Failures are ignored
        }
    }
}
