/*
 * Declares a view with success and error callbacks and a presenter that takes a type and an index.
 */
package com.cytetro.cytetro.publish.contract

import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface QuoteComicContract {
    /**
     * Neither method has a default body, so every implementer must define both.
     */
    interface View : IBaseView {
        fun getQuoteComicSuccess(worksListBean: WorksListBean)
        fun getQuoteComicError()
    }

    interface Presenter : IPresenter<View> {
        fun getQuoteComic(type: Int, index: Int)
    }

}
