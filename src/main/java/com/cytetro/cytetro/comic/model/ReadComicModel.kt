/*
 * Wraps two reader requests on the shared Retrofit service, each composed with
 * SchedulerUtils.ioToMain: loading a chapter's content and posting reading progress.
 */
package com.cytetro.cytetro.comic.model

import com.cytetro.cytetro.comic.bean.ReadComicBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import com.cytetro.cytetro.util.MMKVUtil
import io.reactivex.Observable

class ReadComicModel {

    /**
     * 获取阅读漫画内容
     */
    fun getReadComicDetail(
        workId: String,
        chapterId: String,
        offset: Int = 0
    ): Observable<BaseResponse<ReadComicBean>> {
        // When callers omit offset it defaults to 0, and it is forwarded unchanged with the work
        // and chapter ids.
        return RetrofitManager.service.getReadComicDetail(workId, chapterId, offset)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 阅读进度提交
     * @param work_id String 作品ID
     * @param chapter_id String 章节ID
     * @param chapter_order Int 章节顺序
     */
    fun comicProgress(
        work_id: String,
        chapter_id: String,
        chapter_order: Int
    ): Observable<BaseResponse<Any>> {
        // The user id is read from MMKVUtil.userId at call time, so progress is posted for
        // whichever user is stored at that moment.
        return RetrofitManager.service.comicProgressCommit(
            MMKVUtil.userId, work_id, chapter_id, chapter_order
        ).compose(SchedulerUtils.ioToMain())
    }
}
