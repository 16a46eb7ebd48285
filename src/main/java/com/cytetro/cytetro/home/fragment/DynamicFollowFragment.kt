/*
 * Shows a paged feed of posts in one of two modes picked by the second argument: the followed feed
 * when it equals TYPE_FOLLOW, and the square feed for any other value. refreshData and lazyLoad
 * ask the presenter for a first page, which comes back through setFirstData or setSquareData and
 * rebuilds the list. loadMoreData pages onward with last_id, and the reply arrives through
 * setMoreData or setMoreSquareData, which append rows. mLikePostId is shared between the like
 * callback and showError, so a failed like can be undone. The presenter is attached in initView
 * and detached on teardown.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.dealHotCreatorHorList
import com.cytetro.cytetro.home.adapter.DynamicListAdapter
import com.cytetro.cytetro.home.bean.DynamicFollowBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.contract.FollowListContract
import com.cytetro.cytetro.home.presenter.FollowListPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.luck.picture.lib.utils.ToastUtils

/**
 * Bundle key written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

class DynamicFollowFragment : BaseRefreshFragment(), FollowListContract.View {
    private lateinit var mAdapter: DynamicListAdapter
    /**
     * Only param2 steers behaviour; any value other than TYPE_FOLLOW, including null or "",
     * selects square mode.
     */
    private var param1: String? = null
    private var param2: String? = null

    val mPresenter by lazy { FollowListPresenter() }

    /**
     * Paging cursor sent with every request; "" asks for the first page, and each non-empty
     * response replaces it.
     */
    private var last_id = ""
    /**
     * Post id of the most recent like or unlike request, read by showError when code 1007 arrives.
     */
    var mLikePostId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Clears the cursor and the no-more-data state so that paging can start again after a list
     * that had reached its end.
     */
    override fun refreshData() {
        last_id = ""
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        if (param2 == Companion.TYPE_FOLLOW) {
            mPresenter.requestData(last_id, pageIndex, BasePresenter.PAGE_SIZE)
        } else {
            mPresenter.requestSquareData(last_id, pageIndex, BasePresenter.PAGE_SIZE)
        }
    }

    /**
     * Sends the current last_id, so it relies on a previous first-page or more-data response
     * having set it.
     */
    override fun loadMoreData() {
        if (param2 == Companion.TYPE_FOLLOW) {
            mPresenter.loadMoreData(last_id, pageIndex, BasePresenter.PAGE_SIZE)
        } else {
            mPresenter.loadMoreSquareData(last_id, pageIndex, BasePresenter.PAGE_SIZE)
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        setVerticalRecycler()
    }

    /**
     * Unlike refreshData, it keeps last_id as it is; on the first load that is still "", so it
     * fetches page one.
     */
    override fun lazyLoad() {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        if (param2 == Companion.TYPE_FOLLOW) {
            mPresenter.requestData(last_id, pageIndex, BasePresenter.PAGE_SIZE)
        } else {
            mPresenter.requestSquareData(last_id, pageIndex, BasePresenter.PAGE_SIZE)
        }
    }

    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
        }
    }

    /**
     * Three cases: posts present, show them and keep their cursor; no posts but recommendations
     * present, show only the recommendation header and leave last_id alone; both empty, show the
     * empty layout.
     */
    override fun setFirstData(dynamicFollowBean: DynamicFollowBean) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        if (dynamicFollowBean.list.isNotEmpty()) {
            mLayoutStatusView?.showContent()
            last_id = dynamicFollowBean.last_id
            isRefresh = false
            initRecycler(dynamicFollowBean)
        } else if (dynamicFollowBean.users_recommend_follow.isNotEmpty()) {
            mLayoutStatusView?.showContent()
            isRefresh = false
            initRecycler(dynamicFollowBean)
        } else {
            mLayoutStatusView?.showEmpty()
        }
    }

    /**
     * Same as setFirstData but without the recommendation-only case, so a page with no posts
     * always shows the empty layout.
     */
    override fun setSquareData(dynamicFollowBean: DynamicFollowBean) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        if (dynamicFollowBean.list.isNotEmpty()) {
            mLayoutStatusView?.showContent()
            last_id = dynamicFollowBean.last_id
            isRefresh = false
            initRecycler(dynamicFollowBean)
        } else {
            mLayoutStatusView?.showEmpty()
        }
    }

    /**
     * The cursor advances even when the page is empty; has_next == 0 locks load-more until
     * refreshData resets it.
     */
    override fun setMoreData(dynamicFollowBean: DynamicFollowBean) {
        last_id = dynamicFollowBean.last_id
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // Cleared so that the base class can start the next load-more.
        loadingMore = false
        val newList = dynamicFollowBean.list
        if (newList.isNotEmpty()) {
            mAdapter.addData(ArrayList(dynamicFollowBean.list))
        }
        if (dynamicFollowBean.has_next == 0) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    override fun setMoreSquareData(dynamicFollowBean: DynamicFollowBean) {
        last_id = dynamicFollowBean.last_id
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        loadingMore = false
        val newList = dynamicFollowBean.list
        if (newList.isNotEmpty()) {
            mAdapter.addData(ArrayList(dynamicFollowBean.list))
        }
        if (dynamicFollowBean.has_next == 0) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Stops both refresh and load-more indicators first, because the failed request could have
     * been either one.
     */
    override fun showError(msg: String, errorCode: Int) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork(mRetryClickListener)
        } else if (errorCode == 1007) {
            for (item in mAdapter.data) {
                if (item.post_info?.post_id == mLikePostId) {
                    item.is_like = 0
                }
            }
            mAdapter.notifyDataSetChanged()
        } else if (errorCode == 1008) {
            ToastUtils.showToast(activity, msg)
        } else {
            mLayoutStatusView?.showError()
        }
    }

    /**
     * Page name follows the same mode test as the requests.
     */
    override fun getPageName(): String = if (param2 == Companion.TYPE_FOLLOW) {
        "post_follow"
    } else {
        "post_public"
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Builds a new adapter on each first-page response, replacing the previous one and its rows.
     */
    private fun initRecycler(dynamicFollowBean: DynamicFollowBean) {
        val newList = dynamicFollowBean.list
        val arrayList = ArrayList(newList)
        // Throws if the fragment has no activity or param2 is null.
        mAdapter = activity?.let {
            DynamicListAdapter(param2!!)
        }!!
        // 添加头布局
        if (!dynamicFollowBean.users_recommend_follow.isEmpty()) {
            val header = LayoutInflater.from(context)
                .inflate(R.layout.layout_recycler_hor_author, null, false)
            context?.let { ctx ->
                val listAuthor=header.findViewById<RecyclerView>(R.id.rv_recommend_follow)
                dealHotCreatorHorList(listAuthor,ctx,dynamicFollowBean.users_recommend_follow){
                    item -> mPresenter.follow(item.user_info.user_id)
                }
            }
            mAdapter.addHeaderView(header)
        }
        //帖子点击跳转详情
        mAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                val item = mAdapter.getItem(position)
                IntentUtils.intentToPostDynamicDetailActivity(it, item.post_info?.post_id.toString())
                LogUtils.e("clickitem", position.toString())
            }
        }
        mAdapter.setOnItemFollowClickListener(object : OnFollowClickListener {
            override fun onItemFollowClick(obj: Any?, position: Int) {
                showLoading()
                // Assumes every follow click comes from a ForwardListBean whose author id is not
                // null.
                mPresenter.follow((obj as ForwardListBean).author?.user_id!!)
            }

        })
        //点赞
        mAdapter.setOnLikeListener { id, status ->
            run {
                // Stored before the request so that showError can locate the post if the server
                // rejects it.
                mLikePostId = id
                // status 1 means the post is already liked, so the tap removes the like; any other
                // value adds one.
                if (status == 1) {
                    mPresenter.deleteDynamicLike(id, "1", MMKVUtil.getUserId())
                } else {
                    mPresenter.addDynamicLike(id, "1", MMKVUtil.getUserId())
                }
            }
        }
        mAdapter.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_recommend).adapter = mAdapter
        // The first page goes in as a copy; has_next == 0 means that page was the last, so
        // load-more is disabled right away.
        mAdapter.setNewInstance(ArrayList(dynamicFollowBean.list))
        if (dynamicFollowBean.has_next == 0) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    companion object {
        /**
         * Values of param2; "0" gives the followed feed and any other string gives the square
         * feed.
         */
        const val TYPE_FOLLOW = "0"
        const val TYPE_SQUARE = "1"

        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "") =
            DynamicFollowFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

}
