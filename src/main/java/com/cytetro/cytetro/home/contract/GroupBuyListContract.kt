/*
 * Pairs a view and a presenter for a home list and a search list, both paged by index and size.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface GroupBuyListContract {

    interface View : IBaseView {
        fun getHomeGroupBuyListSuccess(worksListBean: WorksListBean)
        fun getSearchGroupBuyListSuccess(worksListBean: WorksListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getHomeGroupBuyList(page_index: Int, page_size: Int)
        /**
         * Only the search request takes search_text; its paging parameters match the home request.
         */
        fun getSearchGroupBuyList(search_text: String, page_index: Int, page_size: Int)
    }
}
