/*
 * Binds one reading-history row for a work. The cover and title come straight from the item. The
 * last-read chapter name and chapter count come from parsing the item's content JSON into a
 * ComicDetailBean.
 */
package com.cytetro.cytetro.comic.adapter

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.ComicDetailBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson

class ComicHistoryAdapter : BaseLoadMoreListAdapter<WorkItemBean>(R.layout.item_comic_history) {

    override fun convert(holder: BaseViewHolder, item: WorkItemBean) {
        // A new Gson parse runs on every bind, including rebinds after scrolling.
        val comicBean = Gson().fromJson<ComicDetailBean>(item.content, ComicDetailBean::class.java)
        ImageLoadUtils.loadImageCorners(context, item.pic_thumb, holder.getView(R.id.iv_comic_history_cover), 4f)
        holder.setText(R.id.tv_comic_history_title, item.work_title)
        holder.setText(R.id.tv_comic_history_content, "上次看到："+comicBean.last_read_chapter.chapter_name)
        holder.setText(R.id.tv_comic_history_total, "当前共 "+comicBean.chapters_num +" 话")
    }
}
