/*
 * Loads comic chapter pages through ReadComicModel, posts reading progress, and follows an IP and
 * fetches share channels through DynamicDetailModel, passing results to the attached view. Each
 * request calls checkViewAttached, subscribes, and hands the subscription to addSubscription.
 * Success callbacks act only while mRootView is non-null and the result code is "000000". Chapter
 * results go through dealComicImageList before the view sees them.
 */
package com.cytetro.cytetro.comic.presenter

import com.cytetro.cytetro.comic.bean.ComicImageBean
import com.cytetro.cytetro.comic.bean.ReadComicBean
import com.cytetro.cytetro.comic.contract.ReadComicContract
import com.cytetro.cytetro.comic.model.ReadComicModel
import com.cytetro.cytetro.home.model.DynamicDetailModel
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.util.DialogUtil

class ReadComicPresenter : BasePresenter<ReadComicContract.View>(), ReadComicContract.Presenter {

    /**
     * Created on first access, so a presenter that never loads a chapter never builds this model.
     */
    private val model by lazy {
        ReadComicModel()
    }
    private val dynamicModel by lazy {
        DynamicDetailModel()
    }

    override fun getComic(workId: String, chapterId: String, offset: Int) {
        checkViewAttached()
        addSubscription(model.getReadComicDetail(workId, chapterId, offset)
                .subscribe({ result ->
                    mRootView?.run {
                        // Any other code goes to doOnError with a message-less Throwable; the
                        // progress dialog is dismissed on both branches.
                        if (result.code == "000000") {
                            dealComicImageList(result.body)
                            getComicSuccess(result.body)
                        } else doOnError(Throwable())
                        dismissProgressDialog()
                    }
                }, { this.doOnError(it) }))
    }

    override fun getComicPrev(workId: String, chapterId: String) {
        checkViewAttached()
        // Same request as getComic with the offset fixed at -1, where getComicNext fixes it at 1.
        addSubscription(model.getReadComicDetail(workId, chapterId, -1)
                .subscribe({ result ->
                    mRootView?.run {
                        if (result.code == "000000") {
                            dealComicImageList(result.body)
                            getComicPrevSuccess(result.body)
                        } else doOnError(Throwable())
                        dismissProgressDialog()
                    }
                }, { this.doOnError(it) }))
    }

    override fun getComicNext(workId: String, chapterId: String) {
        checkViewAttached()
        addSubscription(model.getReadComicDetail(workId, chapterId, 1)
                .subscribe({ result ->
                    mRootView?.run {
                        if (result.code == "000000") {
                            dealComicImageList(result.body)
                            getComicNextSuccess(result.body)
                        } else doOnError(Throwable())
                        dismissProgressDialog()
                    }
                }, { this.doOnError(it) }))
    }

    override fun postComicProgress(workId: String, chapterId: String, chapterOrder: Int) {
        checkViewAttached()
        // The response is ignored; only a failed stream reaches doOnError.
        addSubscription(model.comicProgress(workId, chapterId, chapterOrder)
                .subscribe({ _ ->

                }, { this.doOnError(it) }))
    }

    override fun ipFollow(ipId: String, followState: Int) {
        checkViewAttached()
        addSubscription(dynamicModel.ipFollow(ipId, followState)
                .subscribe({ result ->
                    mRootView?.run {
                        if (result.code == "000000") {
                            // Passes back the requested followState, not a value read from the
                            // response; a non-success code reports nothing to the view.
                            ipFollowSuccess(followState)
                        }
                        dismissProgressDialog()
                    }
                }, { doOnError(it) })
        )
    }

    override fun getShareChannel(workId: String) {
        // Shown before checkViewAttached and hidden in both the success and error callbacks.
        DialogUtil.showLoading()
        checkViewAttached()
        addSubscription(dynamicModel.getShareChannel(workId, "7")
                .subscribe({ result ->
                    DialogUtil.hideLoading()
                    mRootView?.run {
                        if (result.code == "000000") {
                            getShareChannelSuccess(result.body)
                        }
                        dismissProgressDialog()
                    }
                }, {
                    DialogUtil.hideLoading()
                    doOnError(it)
                }))
    }

    /**
     * Mutates the bean in place, so the success callbacks receive the altered list.
     */
    private fun dealComicImageList(comicBean: ReadComicBean) {
        // Example: a chapter with 3 pages and has_next true ends with 4 items, each carrying the
        // chapter's id. Calling this twice on one bean appends a second marker.
        comicBean.pic_list.forEach {
            it.chapter_id = comicBean.chapter_id
        }
        // Extra item of type 1 at the end marks that a next chapter follows
        if (comicBean.has_next) {
            comicBean.pic_list.add(ComicImageBean("", 0.0
                    , 1, comicBean.chapter_id, comicBean.ip_info))
        }
    }
}
