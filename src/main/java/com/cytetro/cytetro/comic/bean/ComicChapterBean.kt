/*
 * Pairs a chapter count and last-read value with a mutable list of chapter entries.
 */
package com.cytetro.cytetro.comic.bean

data class ComicChapterBean(
    val chapter_num:Int,
    val last_read:Int,
    val list: MutableList<ChapterListBean>
)
