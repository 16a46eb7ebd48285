/*
 * Loads a page of quote comics for the attached view: it shows loading, asks the model for a page,
 * and sends the response to the view's success callback only when its code equals "000000",
 * otherwise to the error callback.
 */
package com.cytetro.cytetro.publish.presenter

import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.publish.contract.QuoteComicContract
import com.cytetro.cytetro.publish.model.QuoteComicModel

class QuoteComicPresenter : BasePresenter<QuoteComicContract.View>(), QuoteComicContract.Presenter {
    private val model: QuoteComicModel by lazy { QuoteComicModel() }

    override fun getQuoteComic(type: Int, index: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.getQuoteComic(type, index, PAGE_SIZE)
                .subscribe({ bean ->
                    if (bean.code == "000000") {
                        mRootView?.getQuoteComicSuccess(bean.body)
                    } else {
                        mRootView?.getQuoteComicError()
                    }
                }, { throwable -> doOnError(throwable) })
        // Handing the request to the base presenter lets it be disposed together with the
        // presenter's other subscriptions.
        addSubscription(disposable)
    }
}
