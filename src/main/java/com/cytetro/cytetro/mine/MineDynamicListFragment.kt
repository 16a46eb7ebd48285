/*
 * Shows a paged list of posts fetched through SearchResultPresenter for the user ID or search text
 * passed in the fragment arguments. onCreate reads the arguments and registers for EventBus,
 * initView attaches the presenter and copies param2 into searchTextOrUserID, and lazyLoad then
 * requests page 1. The first-page callback builds the adapter and wires its follow, like,
 * item-click and load-more handlers, and each later page is appended. pageIndex is shared by
 * load-more and showError so a failed page can be retried, and mLikePostId holds the last tapped
 * post so a failed like can be undone.
 */
package com.cytetro.cytetro.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.event.DeletePostEvent
import com.cytetro.cytetro.home.adapter.DynamicListAdapter
import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.contract.SearchResultContract
import com.cytetro.cytetro.home.presenter.SearchResultPresenter
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import kotlinx.android.synthetic.main.fragment_mine_dynamic.*
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态列表
 */
private const val ARG_PARAM1 = "param1"
/**
 * Bundle keys written by newInstance and read back in onCreate, so both sides must use the same
 * constants.
 */
private const val ARG_PARAM2 = "param2"
private const val ENABLE_REFRESH = "enable_refresh"
private const val IS_OTHER = "is_other"


class MineDynamicListFragment : BaseFragment(), SearchResultContract.View {

    //param2: 搜索内容或用户ID
    private var type: String? = null
    private var param2: String? = null
    private var enableRefresh = true
    private var isOther = false
    private lateinit var mAdapter: DynamicListAdapter
    /**
     * Filled from param2 in initView; a null param2 becomes the text "null" through toString.
     */
    var searchTextOrUserID: String = ""

    /**
     * Resetting pageIndex means a reload after scrolling starts paging again from the first page,
     * and getFirstData always asks for page 1 with 10 items.
     */
    override fun lazyLoad() {
        pageIndex = 1
        getFirstData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            enableRefresh = it.getBoolean(ENABLE_REFRESH)
            isOther = it.getBoolean(IS_OTHER)
        }
        // The isRegistered check stops this instance from being registered twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_dynamic
    }

    private val mPresenter: SearchResultPresenter by lazy {
        SearchResultPresenter()
    }

    /**
     * Requests use searchTextOrUserID, so they depend on this method having run first and copied
     * param2 into it.
     */
    override fun initView() {
        mPresenter.attachView(this)
        searchTextOrUserID = param2.toString()
        mLayoutStatusView = multipleStatusView
        LogUtils.e("aaaaaasearchTextd", searchTextOrUserID)
        LogUtils.e("aaaaaasearchTextd", param2)
    }

    /**
     * Every first-page success goes to initRecycler, which builds a new adapter instead of reusing
     * the old one.
     */
    override fun getMyDynamicListSuccess(dynamicListBean: DynamicListBean) {
        super.getMyDynamicListSuccess(dynamicListBean)
        initRecycler(dynamicListBean)
    }

    override fun loadMoreMyDynamicListSuccess(dynamicListBean: DynamicListBean) {
        super.loadMoreMyDynamicListSuccess(dynamicListBean)
        // An empty page ends paging; otherwise the footer is reset so scrolling further can load
        // the next page.
        if (dynamicListBean.list.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
        mAdapter?.addData(dynamicListBean.list as ArrayList<ForwardListBean>)
    }

    private fun initRecycler(dynamicListBean: DynamicListBean) {
        // The response can arrive after the fragment has been detached, and the view and activity
        // lookups below need it attached.
        if (!isAdded) {
            return
        }
        // Only a non-null, non-empty list shows content; a null or empty list falls through to the
        // empty-state branch.
        if (null != dynamicListBean.list && (null == dynamicListBean.list || dynamicListBean.list.isNotEmpty())) {
            mLayoutStatusView?.showContent()
            mAdapter = DynamicListAdapter(type.toString())

                mAdapter.setOnItemFollowClickListener(object : OnFollowClickListener {
                    override fun onItemFollowClick(obj: Any?, position: Int) {
                        val bean: ForwardListBean = obj as ForwardListBean
                        val authorId: String? = bean.author?.user_id
                        mPresenter.follow(authorId!!)
                    }
                })

            // isLiked of 1 means the post is already liked, so the tap removes the like. The post
            // id is saved first so that showError can find the post if the request fails with
            // 1007.
            mAdapter.setOnLikeListener { postId, isLiked ->
                mLikePostId = postId
                if (isLiked == 1) {
                    mPresenter.deleteDynamicLike(postId, "1", MMKVUtil.getUserId())
                } else {
                    mPresenter.addDynamicLike(postId, "1", MMKVUtil.getUserId())
                }
            }
            mAdapter.setOnItemClickListener { _, _, position ->
                activity?.let {
                    IntentUtils.intentToPostDynamicDetailActivity(
                        it,
                        mAdapter.data[position].post_info?.post_id.toString()
                    )
                }
            }
            // pageIndex is raised before the request. If the page fails, showError lowers it
            // again: page 3 failing sets it back to 2, so the next attempt asks for 3 again.
            mAdapter.loadMoreModule.setOnLoadMoreListener {
                pageIndex++
                mPresenter.loadMoreMyDynamicList(searchTextOrUserID, pageIndex, 10)
            }
            mine_recycler_view.layoutManager = LinearLayoutManager(activity)
            mine_recycler_view.adapter = mAdapter
            // The adapter gets its own mutable copy of the list, so later appends and removals
            // change that copy.
            mAdapter.setNewInstance(dynamicListBean.list.toMutableList())
        } else {
            // isOther false leads to an empty state with a button that opens the publish screen;
            // true shows only a message.
            if (!isOther) {
                mLayoutStatusView?.showScrollCustomGotoError(
                    R.drawable.empty_state_09,
                    "你还没有发布动态哦～",
                    "去发布"
                ) {
                    activity?.let {
                        IntentUtils.intentToPublishDynamic(
                            it
                        )
                    }
                }
            } else {
                mLayoutStatusView?.showScrollCustomGotoError(
                    R.drawable.empty_state_06,
                    "暂时还没有内容哦～",
                    null,
                    null
                )
            }
        }
    }

    private var pageIndex = 1

    private fun getFirstData() {
        mPresenter.getMyDynamicList(searchTextOrUserID, 1, 10)
    }

    override fun showError(msg: String, errorCode: Int) {
        // Paging is rolled back only for codes other than 1007 and 1008, and only while a
        // load-more request is in progress, so like errors leave the page count alone.
        if (errorCode != 1007 && errorCode != 1008 && ::mAdapter.isInitialized && mAdapter.loadMoreModule.isLoading) {
            mAdapter.loadMoreModule.loadMoreFail()
            pageIndex--
        }
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            // Network failures show a no-network view with the base class's retry listener.
            mLayoutStatusView?.showNoNetwork(mRetryClickListener)
        } else if (errorCode == 1007) {
            // 点赞失败时还原该动态的点赞状态
            for (i in mAdapter.data) {
                if (i.post_info?.post_id == mLikePostId) {
                    i.is_like = 0
                }
            }
            mAdapter.notifyDataSetChanged()
        } else if (errorCode == 1008) {
            // 不做处理
        } else {
            mLayoutStatusView?.showError()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            param1: String = "",
            param2: String = "",
            enableRefresh: Boolean = true,
            isOther: Boolean = false
        ) =
            MineDynamicListFragment().apply {
                // Values go into the arguments Bundle, so they survive recreation of the fragment
                // and are read again in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putBoolean( ENABLE_REFRESH, enableRefresh)
                    putBoolean(IS_OTHER, isOther)
                }
            }
    }

    var mLikePostId: String = ""

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling this view after it is destroyed.
        mPresenter.detachView()
    }

    /**
     * Post ids are compared as strings, so a post with a null id matches only the text "null". The
     * break after removal ends the loop at once, because the for loop would throw
     * ConcurrentModificationException if it went on iterating the list it had just changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(deletePostEvent: DeletePostEvent?) {
        if (!::mAdapter.isInitialized) {
            return
        }
        deletePostEvent?.let { msg ->
            for (i in mAdapter.data) {
                if (i.post_info?.post_id.toString() == msg.post_id) {
                    mAdapter.data.remove(i)
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

}
