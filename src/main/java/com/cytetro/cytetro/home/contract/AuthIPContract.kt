/*
 * Defines the MVP pairing for a paged list: the presenter fetches a first page or a further page
 * by index and size, and the view gets each result through its own callback.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.IpHotListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class AuthIPContract {

    interface Presenter : IPresenter<View> {
        fun getAuthIPList(page_index: Int, page_size: Int)

        fun loadMoreAuthIPList(page_index: Int, page_size: Int)

    }

    interface View : IBaseView {
        fun getAuthIPListSuccess(ipHotListBean: IpHotListBean)

        fun loadMoreAuthIPListSuccess(ipHotListBean: IpHotListBean)
    }
}
