/*
 * Loads pages of comic history for the attached view with a fixed PAGE_SIZE and registers each
 * request through addSubscription.
 */
package com.cytetro.cytetro.comic.presenter

import com.cytetro.cytetro.comic.contract.ComicHistoryContract
import com.cytetro.cytetro.comic.model.ComicModel
import com.cytetro.cytetro.library.mvp.BasePresenter

class ComicHistoryPresenter : BasePresenter<ComicHistoryContract.View>(),
    ComicHistoryContract.Presenter {

    private val comicModel: ComicModel by lazy { ComicModel() }

    override fun getComicHistory(pageIndex: Int) {
        checkViewAttached()
        addSubscription(comicModel.getComicHistory(pageIndex, PAGE_SIZE)
            .subscribe({
                mRootView?.run {
                    // Only the code "000000" hands the body to getComicHistorySuccess. Any other
                    // code shows msg through showError. dismissProgressDialog runs in both
                    // branches, but only while mRootView is non-null.
                    if (it.code == "000000") {
                        getComicHistorySuccess(it.body)
                    } else {
                        showError(it.msg, 0)
                    }
                    dismissProgressDialog()
                }
            }, {
                // Stream errors go to doOnError instead of the view callbacks above.
                doOnError(it)
            })
        )
    }


}
