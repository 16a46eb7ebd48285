/*
 * Declares the view and presenter for reading a comic. The presenter can request a chapter, the
 * chapters before and after it, reading-progress posts, an ip follow change and share channels.
 * The view has a success callback for each of these except progress, which has none.
 */
package com.cytetro.cytetro.comic.contract

import com.cytetro.cytetro.comic.bean.ReadComicBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface ReadComicContract {
    interface View : IBaseView {
        fun getComicSuccess(comicBean: ReadComicBean)
        fun ipFollowSuccess(followState: Int)
        fun getComicPrevSuccess(comicBean: ReadComicBean)
        fun getComicNextSuccess(comicBean: ReadComicBean)
        fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * offset defaults to 0, so callers may pass only the work and chapter ids.
         */
        fun getComic(workId: String, chapterId: String, offset: Int = 0)
        fun getComicPrev(workId: String, chapterId: String)
        fun getComicNext(workId: String, chapterId: String)
        fun postComicProgress(workId: String, chapterId: String, chapterOrder: Int)
        fun ipFollow(ipId: String, followState: Int)
        fun getShareChannel(workId: String)
    }
}
