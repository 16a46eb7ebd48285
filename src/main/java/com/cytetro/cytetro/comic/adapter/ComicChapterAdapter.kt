/*
 * Binds one row of a comic's chapter list. Each row shows a rounded cover, the chapter name and
 * its formatted creation time. It then shows either a last-read badge or a payment-state icon. The
 * row whose chapter_order equals lastReadOrder gets the badge, and fromType chooses the badge's
 * text and top icon. Every other row gets an icon chosen by pay_status.
 */
package com.cytetro.cytetro.comic.adapter

import android.view.View
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.comic.bean.ChapterListBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.Date

/**
 * 漫画章节列表
 */
class ComicChapterAdapter(
    private val lastReadOrder: Int,
    private val fromType: Int
) : BaseLoadMoreListAdapter<ChapterListBean>(R.layout.item_comit_chapter) {

    override fun convert(holder: BaseViewHolder, item: ChapterListBean) {
        ImageLoadUtils.loadImageCorners(context, item.cover_img, holder.getView(R.id.iv_chapter_cover), 4f)
        holder.setText(R.id.tv_chapter_name, item.chapter_name)
        holder.setText(R.id.tv_chapter_time, TimeStampUtil.getTimeForDate(Date(item.create_time)))

        val tvLastView = holder.getView<TextView>(R.id.tv_chapter_last_view)
        // Holders are recycled between rows, so both branches set tvLastView's visibility.
        // Otherwise a badge could stay on a row it no longer belongs to.
        if (lastReadOrder == item.chapter_order) {
            holder.setGone(R.id.iv_chapter_state, true)
            tvLastView.visibility = View.VISIBLE
            if (fromType == 1) {
                tvLastView.text = "正在看"
                // The second argument puts the drawable above the text, sized to its intrinsic
                // bounds.
                tvLastView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    R.drawable.m_list_icon_04,
                    0,
                    0
                )
            } else {
                tvLastView.text = "上次看到"
                tvLastView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    R.drawable.m_list_icon_03,
                    0,
                    0
                )
            }
        } else {
            tvLastView.visibility = View.GONE
            // pay_status 0 hides the state icon, while 1 and 2 show it with different images.
            when (item.pay_status) {
                0 -> holder.setGone(R.id.iv_chapter_state, true)
                1 -> {
                    holder.setGone(R.id.iv_chapter_state, false)
                    holder.setImageResource(R.id.iv_chapter_state, R.drawable.m_list_icon_01)
                }
                2 -> {
                    holder.setGone(R.id.iv_chapter_state, false)
                    holder.setImageResource(R.id.iv_chapter_state, R.drawable.m_list_icon_02)
                }
            }
        }
    }
}
