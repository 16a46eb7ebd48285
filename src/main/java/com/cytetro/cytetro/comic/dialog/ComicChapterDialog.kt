/*
 * Binds the custom content of a bottom dialog that lists a work's chapters. onBind sizes and
 * clears the dialog, then starts a request for the chapter list. initAdapter fills a RecyclerView
 * on the main thread and scrolls it near the last-read chapter. Tapping a chapter either opens the
 * reader or hands the chapter id back to the caller, depending on fromType, and then closes the
 * dialog.
 */
package com.cytetro.cytetro.comic.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.launchApi
import com.cytetro.cytetro.removeImageTab
import com.cytetro.cytetro.comic.adapter.ComicChapterAdapter
import com.cytetro.cytetro.comic.bean.ComicChapterBean
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ComicChapterDialog(
    private val workId: String,
    private val fromType: Int,
    private val onChapterClickListener: ((chapterId: String) -> Unit)? = null
) : OnBindView<BottomDialog>(R.layout.dialog_comic_chapter) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        // Goes three parents up from the custom box to clear the container's padding; if any level
        // is missing, the safe calls skip this.
        val parent = dialog?.dialogImpl?.boxCustom?.parent?.parent?.parent as? ViewGroup
        parent?.setPadding(0, 0, 0, 0)
        removeImageTab(dialog)
        // Sets the content to 90% of the screen height; for example, a 2000 px screen gives 1800
        // px.
        val layoutParams = v?.layoutParams?.apply { this.height = (DisplayManagerUtil.getScreenHeight() * 0.9).toInt() }
        v?.layoutParams = layoutParams
        v?.findViewById<ImageView>(R.id.img_dialog_close)?.setOnClickListener {
            dialog?.dismiss()
        }
        launchApi {
            val requestTime = System.currentTimeMillis()
            val comicChapterList = RetrofitManager.service.getComicChapterList(workId).body
            val requestTime2 = System.currentTimeMillis()
            // This is the elapsed request time in ms. A 120 ms request waits another 180 ms below,
            // and a request over 300 ms adds no wait.
            val requestTime1 = requestTime2 - requestTime
            // Keep the loading state visible for at least 300 ms
            if (requestTime1 <= 300) {
                delay(300 - requestTime1)
            }
            initAdapter(v, dialog, comicChapterList)
        }
    }

    private suspend fun initAdapter(v: View?, dialog: BottomDialog?, comicChapterList: ComicChapterBean) {
        // Views are touched here, so this work runs on the main dispatcher whatever context
        // launchApi resumes on.
        withContext(Dispatchers.Main) {
            val lastRead = comicChapterList.last_read
            val rvChapter = v?.findViewById<RecyclerView>(R.id.rv_chapter)
            val tvChapterCount =
                v?.findViewById<TextView>(R.id.tv_chapter_count)?.apply { text = "全部章节（${comicChapterList.chapter_num}）" }
            val linearLayoutManager = LinearLayoutManager(v?.context)
            rvChapter?.layoutManager = linearLayoutManager
            val mAdapter =
                ComicChapterAdapter(lastRead, fromType)
            rvChapter?.adapter = mAdapter
            mAdapter.setNewInstance(comicChapterList.list)
            // The scroll is posted so it runs after the list is laid out, and it puts position
            // lastRead - 3 at the top. For example, lastRead 10 puts position 7 first, so the
            // last-read row sits a few rows down.
            rvChapter?.post { linearLayoutManager.scrollToPositionWithOffset(lastRead - 3, 0) }
            mAdapter.setOnItemClickListener { _, _, position ->
                val chapterRes = mAdapter.getItem(position)
                // A fromType matching neither constant does nothing on tap, and the dialog stays
                // open.
                when (fromType) {
                    FROM_TYPE_OTHER -> {
                        v?.context?.let { IntentUtils.intentToReadComicActivity(it, workId, chapterRes.chapter_id) }
                        dialog?.dismiss()
                    }

                    // Inside the reader, the host gets the chapter id through the listener. With
                    // no listener set, the dialog only closes.
                    FROM_TYPE_READ ->{
                        onChapterClickListener?.invoke(chapterRes.chapter_id)
                        dialog?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * These values are passed as fromType to both the dialog and ComicChapterAdapter.
     */
    companion object {
        const val FROM_TYPE_READ = 1
        const val FROM_TYPE_OTHER = 2
    }
}
