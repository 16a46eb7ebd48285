/*
 * Shows another user's works in a two-column staggered grid under a collapsing header, with
 * pull-to-refresh and paging. The user comes from the launching intent in initData. initView
 * attaches the presenter and wires refresh, and start asks the presenter for page pageIndex with
 * ten items per page. The first-page callback fills the header, builds a new adapter and sets
 * pageIndex to 2, while later pages arrive through the load-more callback, which appends them and
 * advances pageIndex. showError unwinds a pending load-more and, for a failed like, restores the
 * item's previous like flag from the state recorded when the like was sent.
 */
package com.cytetro.cytetro.home.view

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.HomeOnSaleWorksAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.BaseDynamicPresenter
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.login.bean.UserInfoBean
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.hoverdecoration.GridStagNormalSpacingItemDecoration
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_other_group_list.*
import kotlin.math.abs

class OtherGroupListActivity : BaseActivity(), MineContract.View {
    val mPresenter: MinePresenter by lazy {
        MinePresenter()
    }
    /**
     * Assigned only when the intent carries USER_INFO_BEAN; start and the success callback read
     * it, so without that extra they throw UninitializedPropertyAccessException.
     */
    lateinit var userInfoBean: UserInfoBean
    /**
     * Next page to request: 1 for a fresh load, 2 after a non-empty first page, then one more for
     * each non-empty appended page.
     */
    var pageIndex = 1
    /**
     * Blocks overlapping load-more requests; cleared by loadMoreData on success or by showError on
     * failure.
     */
    var loadingMore = false
    var isRefresh = false
    /**
     * Together with mLikeWasLiked, records the last toggled post and its state before the tap, so
     * showError can revert it on code 1007.
     */
    var mLikePostId = ""
    private var mLikeWasLiked = false
    /**
     * Kept so that setTitleBar, which runs up to twice per load, can remove the earlier listener
     * before adding a new one.
     */
    private var mOffsetChangeListener: AppBarLayout.OnOffsetChangedListener? = null
    lateinit var mAdapter:HomeOnSaleWorksAdapter

    override fun layoutId() = R.layout.activity_other_group_list

    override fun initData() {
        val mTomeBean = intent.getParcelableExtra<UserInfoBean>("USER_INFO_BEAN")
        if(mTomeBean != null){
            userInfoBean = mTomeBean
        }
    }
    override fun initView() {
        pageIndex = 1
        mPresenter.attachView(this)
        white_mask.visibility = View.VISIBLE
        swipe_refresh_layout.setOnRefreshListener {
            // Resetting to page 1 makes the success callback rebuild the list from scratch rather
            // than append.
            pageIndex = 1
            start()
        }
    }

    override fun start() {
        mPresenter.getOtherCreateGroupList(userInfoBean.user_info.user_id, pageIndex, 10)
    }
    override fun getOtherCreateGroupListSuccess(worksListBean: WorksListBean) {
        super.getOtherCreateGroupListSuccess(worksListBean)
        swipe_refresh_layout.finishRefresh()
        ImageLoadUtils.loadHeadImage(
            this,
            userInfoBean.user_info.head_photo,
            img_head
        )
        tv_author_name.text = userInfoBean.user_info.nickname+"的实物拼团"
        tv_title.text =  userInfoBean.user_info.nickname+"的实物拼团"
        tv_intro.text = "共 ${worksListBean.total} 件实物作品"
        setTitleBar()
        // A non-empty first page rebuilds the grid; an empty one keeps pageIndex at 1 and shows
        // the empty state instead.
        if (!worksListBean.list.isNullOrEmpty()) {
            mLayoutStatusView?.showContent()
            isRefresh = false
            initRecycler(worksListBean)
            setTitleBar()
            // Page 1 is now on screen, so the first load-more asks for page 2.
            pageIndex = 2
        } else {
            pageIndex = 1
            mLayoutStatusView?.showScrollCustomGotoError(
                R.drawable.empty_state_06,
                "暂时还没有内容哦～", null, null
            )

        }
    }

    private fun initRecycler(bean: WorksListBean) {
        this.setRecycler()
        if (bean.list.isNullOrEmpty()) return

        // A fresh adapter is built on every refresh, and the list is copied into an ArrayList so
        // addData can append to it later.
        mAdapter = HomeOnSaleWorksAdapter(ArrayList(bean.list), "2")

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            LogUtils.e("loadingMore", "loadingMore主列表")
            // The listener can fire again while a request is pending; the flag drops those
            // repeats.
            if (!loadingMore) {
                loadingMore = true
                mPresenter.loadMoreOtherCreateGroupList(
                    userInfoBean.user_info.user_id,
                    pageIndex,
                    10
                )
            }
        }
        mAdapter.setOnLikeListener { postId, likeState ->
            mLikePostId = postId
            // likeState 1 means the item is liked now, so the tap removes the like; any other
            // value adds one.
            mLikeWasLiked = likeState == 1
            if (likeState == 1) {
                (mPresenter as BaseDynamicPresenter<*>).deleteDynamicLike(
                    postId,
                    "0",
                    MMKVUtil.getUserId()
                )
            } else {
                (mPresenter as BaseDynamicPresenter<*>).addDynamicLike(postId, "0", MMKVUtil.getUserId())
            }
        }
        recycler.adapter = mAdapter
    }

    private fun setRecycler() {
        val mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        mStaggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        // setRecycler runs on every refresh, so the decoration is added only once; a second one
        // would double the spacing.
        if (recycler.itemDecorationCount == 0) {
            val dividerItemDecoration =
                GridStagNormalSpacingItemDecoration(
                    2,
                    DisplayManagerUtil.dip2px(this, 10f),
                    true
                )
            recycler.addItemDecoration(dividerItemDecoration)
        }

        recycler.layoutManager = mStaggeredGridLayoutManager
    }

    override fun loadMoreOtherCreateGroupListSuccess(worksListBean: WorksListBean) {
        super.loadMoreOtherCreateGroupListSuccess(worksListBean)
        loadMoreData(worksListBean)
    }

    private fun loadMoreData(worksListBean: WorksListBean) {
        loadingMore = false
        // Guards against a load-more result arriving before any adapter has been created.
        if (this::mAdapter.isInitialized) {
            if (worksListBean.list.isNullOrEmpty()) {
                // An empty page ends paging and leaves pageIndex unchanged.
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
                mAdapter.addData(worksListBean.list as ArrayList<WorkItemBean>)
                pageIndex++
            }
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        // Clearing the flag and marking the load as failed lets the next scroll retry the same
        // pageIndex.
        if (loadingMore) {
            loadingMore = false
            if (this::mAdapter.isInitialized) mAdapter.loadMoreModule.loadMoreFail()
        }
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork(mRetryClickListener)
        } else if (errorCode == 1007) {
            // Liking failed: reset the like state of the affected item
            if (mAdapter != null && mAdapter.data != null && mAdapter.data.size > 0) {
                for (item in mAdapter.data) {
                    if (item.work_id == mLikePostId) {
                        // Puts back the state from before the tap: 1 if the item was liked, 0
                        // otherwise.
                        item.is_like = if (mLikeWasLiked) 1 else 0
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        } else if (errorCode != 1008) {
            mLayoutStatusView?.showError()
        }
    }

    private fun setTitleBar() {
        iv_left_btn_white.setOnClickListener {
            finish()
        }
        val onOffsetChangeListener =
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                when {
                    // An offset of 0 or more means the header is fully expanded, so the bar is
                    // transparent and the search box is hidden.
                    verticalOffset >= 0 -> {
                        rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255))
                        iv_left_btn_white.visibility = View.VISIBLE
                        ll_search.visibility = View.GONE
                    }
                    // The header is fully collapsed, so the bar is opaque white and the search box
                    // is shown.
                    abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                        rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255))
                        iv_left_btn_white.visibility = View.VISIBLE
                        ll_search.visibility = View.VISIBLE
                    }
                    else -> {
                        // Alpha grows with how far the header has scrolled; for example, with
                        // totalScrollRange 400 and offset -100, 100/400*255 = 63.75, which
                        // truncates to 63.
                        val alpha =
                            (abs(verticalOffset)
                                .toFloat() / appBarLayout.totalScrollRange * 255).toInt()
                        rl_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                        ll_search.visibility = View.GONE
                    }
                }
            }
        // Without this removal, each call would stack another listener on the app bar.
        mOffsetChangeListener?.let { app_barlayout.removeOnOffsetChangedListener(it) }
        mOffsetChangeListener = onOffsetChangeListener
        app_barlayout.addOnOffsetChangedListener(onOffsetChangeListener)

    }
}
