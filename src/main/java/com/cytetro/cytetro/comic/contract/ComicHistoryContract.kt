/*
 * Pairs a view and a presenter for comic history: the presenter takes a page index, and the view
 * has a callback that receives a WorksListBean.
 */
package com.cytetro.cytetro.comic.contract

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface ComicHistoryContract {
    interface View : IBaseView {
        fun getComicHistorySuccess(worksListBean: WorksListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getComicHistory(pageIndex: Int)
    }
}
