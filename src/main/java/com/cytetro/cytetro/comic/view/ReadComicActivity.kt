/*
 * Reads a comic chapter as a vertical list of pictures. It extends the list upward with the
 * previous chapter on up-fetch and downward with the next chapter on load-more, both through
 * ReadComicPresenter. The first getComic call, and any jump from the catalog or the prev/next
 * buttons, replaces the whole list in getComicSuccess; the prev and next callbacks add to either
 * end and move mFirstChapterId or mLastChapterId. As the list scrolls, the chapter of the first
 * visible picture sets the title and posts reading progress. A chapter that cannot be read stops
 * extension at that end and opens the pay dialog.
 */
package com.cytetro.cytetro.comic.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.comic.adapter.ReadComicAdapter
import com.cytetro.cytetro.comic.bean.ReadComicBean
import com.cytetro.cytetro.comic.contract.ReadComicContract
import com.cytetro.cytetro.comic.dialog.ComicChapterDialog
import com.cytetro.cytetro.comic.dialog.ComicPayDialog
import com.cytetro.cytetro.comic.event.CloseReadComicEvent
import com.cytetro.cytetro.comic.presenter.ReadComicPresenter
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ToastUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import kotlinx.android.synthetic.main.activity_read_comic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 漫画阅读：一话的图片纵向排列，滑到顶部/底部时接上前一话/后一话；未拥有的章节弹出购买框
 */
class ReadComicActivity : BaseActivity(), ReadComicContract.View {

    companion object {
        const val KEY_WORK_ID = "key_work_id"
        const val KEY_CHAPTER_ID = "key_chapter_id"
    }

    private val mPresenter by lazy { ReadComicPresenter() }
    private val mAdapter by lazy { ReadComicAdapter() }

    private var workId = ""
    /**
     * Holds the intent's chapter until the first load, then the chapter shown in the title.
     * getComicSuccess blanks it so showChapter accepts the new chapter.
     */
    private var chapterId = ""

    // Chapters now in the list, by chapter_id; the first and last bound the up-fetch and load-more
    private val mChapters = HashMap<String, ReadComicBean>()
    private var mFirstChapterId = ""
    private var mLastChapterId = ""
    /**
     * Kept after the first fetch so later share taps open the dialog without another request.
     */
    private var mShareListInfoBean: ShareListInfoBean? = null

    override fun layoutId() = R.layout.activity_read_comic

    override fun initData() {
        // Stays registered until onDestroy, so a CloseReadComicEvent finishes this reader even
        // while it is not in the foreground.
        EventBus.getDefault().register(this)
        workId = intent.getStringExtra(KEY_WORK_ID) ?: ""
        chapterId = intent.getStringExtra(KEY_CHAPTER_ID) ?: ""
        mPresenter.attachView(this)
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        rv_read_comic.layoutManager = layoutManager
        rv_read_comic.adapter = mAdapter
        mAdapter.upFetchModule.setOnUpFetchListener {
            // Up-fetch asks for the chapter before the first one in the list, which may not be the
            // chapter on screen.
            mPresenter.getComicPrev(workId, mFirstChapterId)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPresenter.getComicNext(workId, mLastChapterId)
        }
        mAdapter.addChildClickViewIds(R.id.iv_subscribe, R.id.tv_subscribe)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mAdapter.getItem(position).ip_info?.let {
                // Sends 2 when isIpFollow is 1 and sends 1 otherwise. ipFollowSuccess stores the
                // state that comes back.
                mPresenter.ipFollow(it.ip_id, if (mAdapter.isIpFollow == 1) 2 else 1)
            }
        }
        // The chapter of the first visible page is the one being read
        rv_read_comic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // On an empty list this is NO_POSITION (-1), and getOrNull turns that into no
                // call.
                val position = layoutManager.findFirstVisibleItemPosition()
                mAdapter.data.getOrNull(position)?.let { showChapter(it.chapter_id) }
            }
        })
        iv_read_back.setOnClickListener { finish() }
        iv_read_share.setOnClickListener {
            val bean = mShareListInfoBean
            // Only a tap with no cached channels makes a request. getShareChannelSuccess caches
            // the channels and opens the dialog.
            if (bean != null) showShareDialog(bean) else mPresenter.getShareChannel(workId)
        }
        tv_read_catalog.setOnClickListener {
            BottomDialog.show(ComicChapterDialog(workId, ComicChapterDialog.FROM_TYPE_READ) {
                // The picked chapter replaces the whole list through getComicSuccess.
                mPresenter.getComic(workId, it)
            })
        }
        tv_read_prev.setOnClickListener {
            // Steps from the chapter in the title, not from the list ends. Before any chapter is
            // loaded the lookup is null, so the toast is shown.
            if (mChapters[chapterId]?.has_prev == true) {
                mPresenter.getComic(workId, chapterId, -1)
            } else {
                ToastUtils.showToast(this, "已经是第一话了")
            }
        }
        tv_read_next.setOnClickListener {
            if (mChapters[chapterId]?.has_next == true) {
                mPresenter.getComic(workId, chapterId, 1)
            } else {
                ToastUtils.showToast(this, "已经是最后一话了")
            }
        }
    }

    override fun start() {
        mPresenter.getComic(workId, chapterId)
    }

    override fun getComicSuccess(comicBean: ReadComicBean) {
        // Clears every per-list field because this result replaces the list instead of extending
        // it.
        mChapters.clear()
        mChapters[comicBean.chapter_id] = comicBean
        mFirstChapterId = comicBean.chapter_id
        mLastChapterId = comicBean.chapter_id
        // Blanking chapterId makes the showChapter call below pass its equality check, even when
        // the same chapter is reloaded. So the title and progress are set again.
        chapterId = ""
        // When followed is null, 2 is used, which the follow toggle turns into a request for 1.
        mAdapter.isIpFollow = comicBean.ip_info.followed ?: 2
        mAdapter.setNewInstance(comicBean.pic_list)
        rv_read_comic.scrollToPosition(0)
        // Up-fetch runs only if an earlier chapter exists and this one is readable. For example,
        // has_prev true with can_read false leaves up-fetch off.
        mAdapter.upFetchModule.isUpFetchEnable = comicBean.has_prev && comicBean.can_read
        // Load-more stops, with its footer hidden, when there is no next chapter or this one
        // cannot be read.
        if (!comicBean.has_next || !comicBean.can_read) {
            mAdapter.loadMoreModule.loadMoreEnd(true)
        }
        showChapter(comicBean.chapter_id)
        if (!comicBean.can_read) {
            showPayDialog(comicBean)
        }
    }

    override fun getComicPrevSuccess(comicBean: ReadComicBean) {
        // Cleared before the readability check so that a later pull can fetch again in either
        // case.
        mAdapter.upFetchModule.isUpFetching = false
        // A locked chapter is neither added nor recorded. Up-fetch stays off until the next
        // getComicSuccess, so the list keeps its current first chapter.
        if (!comicBean.can_read) {
            mAdapter.upFetchModule.isUpFetchEnable = false
            showPayDialog(comicBean)
            return
        }
        mChapters[comicBean.chapter_id] = comicBean
        mFirstChapterId = comicBean.chapter_id
        // The earlier chapter's pictures go in at index 0, above those already shown.
        mAdapter.addData(0, comicBean.pic_list)
        mAdapter.upFetchModule.isUpFetchEnable = comicBean.has_prev
    }

    override fun getComicNextSuccess(comicBean: ReadComicBean) {
        // A locked next chapter is handled the same way: load-more ends and its pictures are not
        // added.
        if (!comicBean.can_read) {
            mAdapter.loadMoreModule.loadMoreEnd(true)
            showPayDialog(comicBean)
            return
        }
        mChapters[comicBean.chapter_id] = comicBean
        mLastChapterId = comicBean.chapter_id
        mAdapter.addData(comicBean.pic_list)
        // loadMoreComplete lets the module ask again at the bottom; loadMoreEnd stops it for this
        // list.
        if (comicBean.has_next) {
            mAdapter.loadMoreModule.loadMoreComplete()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd(true)
        }
    }

    override fun ipFollowSuccess(followState: Int) {
        mAdapter.isIpFollow = followState
        // Refreshes every item because the follow state is drawn on whichever items carry ip_info.
        mAdapter.notifyDataSetChanged()
        ToastUtils.showToast(this, if (followState == 1) "订阅成功" else "取消订阅成功")
    }

    override fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {
        mShareListInfoBean = shareListInfoBean
        showShareDialog(shareListInfoBean)
    }

    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        mAdapter.upFetchModule.isUpFetching = false
        // An error from any presenter request clears the up-fetch flag and puts the footer in its
        // failed state.
        mAdapter.loadMoreModule.loadMoreFail()
    }

    /**
     * Shows the chapter's name and records it as the reading progress, once per chapter change.
     */
    private fun showChapter(id: String) {
        // Called on every scroll. The early return keeps title updates and progress posts to one
        // per chapter change, and ids not yet in mChapters are ignored.
        if (id == chapterId) return
        val bean = mChapters[id] ?: return
        chapterId = id
        tv_read_title.text = bean.chapter_name
        // Only readable chapters post progress, with their chapter_order alongside the id.
        if (bean.can_read) {
            mPresenter.postComicProgress(workId, id, bean.chapter_order)
        }
    }

    private fun showPayDialog(comicBean: ReadComicBean) {
        BottomDialog.show(ComicPayDialog().apply { this.comicBean = comicBean })
            .setOnBackPressedListener { true }
    }

    private fun showShareDialog(shareListInfoBean: ShareListInfoBean) {
        // The title comes from the chapter in the title bar and is empty while none is loaded.
        val title = mChapters[chapterId]?.work_title ?: ""
        DialogUtil.showShareDialog(
            this, "", workId, title, 1, 0, 0, ReportReasonListBean(), shareListInfoBean
        ) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloseReadComicEvent) {
        // Delivered on the main thread (ThreadMode.MAIN), so finish runs on the UI thread
        // whichever thread posts the event.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Pairs with the register in initData. Without it, EventBus would keep delivering to, and
        // holding, the finished activity.
        EventBus.getDefault().unregister(this)
    }
}
