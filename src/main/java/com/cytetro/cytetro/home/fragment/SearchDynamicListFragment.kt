/*
 * Shows a paged, refreshable list of dynamic posts: either search results for a keyword (type "3")
 * or one user's own posts (type "4"). newInstance stores the type, the keyword or user id, and a
 * refresh switch in the arguments. onCreate reads them back, and initView attaches the presenter
 * and copies the key into searchTextOrUserID. lazyLoad and refreshData ask the presenter for page
 * 1, and loadMoreData asks for the base class's current page index. The presenter's success
 * callbacks either rebuild the adapter or append rows to it, and onDestroyView detaches the
 * presenter.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.home.adapter.DynamicListAdapter
import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.contract.SearchResultContract
import com.cytetro.cytetro.home.presenter.SearchResultPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them; ARG_PARAM1
 * carries the type string that getFirstData and loadMoreData branch on.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ENABLE_REFRESH = "enable_refresh"

/**
 * A simple [Fragment] subclass.
 * Use the [SearchDynamicListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SearchDynamicListFragment : BaseRefreshFragment(), SearchResultContract.View {
    /**
     * Only "3" or "4" leads to any request; any other value, including the default empty string
     * from newInstance, loads nothing.
     */
    private var type: String? = null
    private var param2: String? = null
    /**
     * The default true is overwritten in onCreate whenever arguments exist; newInstance always
     * stores this key.
     */
    private var enableRefresh: Boolean = true
    /**
     * Created only when a first page arrives with at least one item, so the load-more callbacks
     * check isInitialized before appending.
     */
    private lateinit var mAdapter: DynamicListAdapter
    /**
     * Holds the keyword for type "3" or the user id for type "4"; it is passed unchanged to every
     * presenter list request.
     */
    var searchTextOrUserID: String = ""
    private val mPresenter: SearchResultPresenter by lazy {
        SearchResultPresenter()
    }
    /**
     * Records the post whose like was last toggled, so that showError can undo that post's like
     * flag when error 1007 arrives.
     */
    var mLikePostId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            enableRefresh = it.getBoolean(ENABLE_REFRESH)
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        searchTextOrUserID = param2.toString()
        LogUtils.e("aaaaaasearchTextd", searchTextOrUserID)
        LogUtils.e("aaaaaasearchTextd", param2)
        if(isAdded) view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setBackgroundResource(R.color.white)
        // Turns pull-to-refresh on or off from the argument read in onCreate.
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableRefresh(enableRefresh)
        setVerticalRecycler()
    }

    override fun lazyLoad() {
        getFirstData()
    }

    /**
     * First search page: this stops the refresh indicator, then rebuilds the list with isMine
     * false, so an empty result shows the plain empty view.
     */
    override fun getSearchDynamicPostListSuccess(dynamicListBean: DynamicListBean) {
        super.getSearchDynamicPostListSuccess(dynamicListBean)
        setRefresh(false)
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initRecycler(dynamicListBean, false)
    }

    override fun loadMoreSearchDynamicPostListSuccess(dynamicListBean: DynamicListBean) {
        super.loadMoreSearchDynamicPostListSuccess(dynamicListBean)
        setLoadingMore(false)
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // A null or empty page marks the end of the data, so the footer stops asking for more;
        // rows are appended only if an adapter was ever built.
        if (dynamicListBean.list == null || dynamicListBean.list.isEmpty()) {
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        } else {
            if (::mAdapter.isInitialized) mAdapter.addData(dynamicListBean.list as ArrayList<ForwardListBean>)
        }
    }

    override fun getMyDynamicListSuccess(dynamicListBean: DynamicListBean) {
        super.getMyDynamicListSuccess(dynamicListBean)
        setRefresh(false)
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initRecycler(dynamicListBean, true)
    }

    override fun loadMoreMyDynamicListSuccess(dynamicListBean: DynamicListBean) {
        super.loadMoreMyDynamicListSuccess(dynamicListBean)
        setLoadingMore(false)
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        if (dynamicListBean.list == null || dynamicListBean.list.isEmpty()) {
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        } else {
            if (::mAdapter.isInitialized) mAdapter.addData(dynamicListBean.list as ArrayList<ForwardListBean>)
        }
    }

    /**
     * Each first-page load builds a new adapter and wires its listeners rather than reusing the
     * old one, so a refresh replaces the list instead of appending to it.
     */
    private fun initRecycler(dynamicListBean: DynamicListBean, isMine: Boolean) {
        // Returns early when the fragment is detached, because the steps below use view!! and
        // activity.
        if (!isAdded) return
        if (dynamicListBean.list != null && !dynamicListBean.list.isEmpty()) {
            getMLayoutStatusView()?.showContent()
            mAdapter = DynamicListAdapter(type.toString())
            mAdapter.setOnItemFollowClickListener(object : OnFollowClickListener {
                override fun onItemFollowClick(obj: Any?, position: Int) {
                    mPresenter.follow((obj as ForwardListBean).author?.user_id!!)
                }
            })
            mAdapter.setOnLikeListener { postId, isLike ->
                mLikePostId = postId
                // An isLike of 1 means the post is already liked, so a tap removes the like; any
                // other value adds one, both for the current user from MMKVUtil.
                if (isLike == 1) {
                    mPresenter.deleteDynamicLike(postId, "1", MMKVUtil.getUserId())
                } else {
                    mPresenter.addDynamicLike(postId, "1", MMKVUtil.getUserId())
                }
            }
            // Opens the detail screen for the tapped row, using its post_id as a string.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                activity?.let {
                    IntentUtils.intentToPostDynamicDetailActivity(
                        it, mAdapter.getItem(position).post_info?.post_id.toString()
                    )
                }
            }
            view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).setAdapter(mAdapter)
            // Hands the adapter a copy of the page list, so later appends change the adapter's own
            // list and not the bean's.
            mAdapter.setNewInstance(ArrayList(dynamicListBean.list))
        } else {
            // For the user's own list, an empty result shows a prompt whose button opens the
            // publish screen; for search, it shows the plain empty view.
            if (isMine) {
                getMLayoutStatusView()?.showScrollCustomGotoError(
                    R.drawable.empty_state_09, "你还没有发布动态哦～", "去发布"
                ) {
                    activity?.let { IntentUtils.intentToPublishDynamic(it) }
                }
            } else {
                getMLayoutStatusView()?.showEmpty()
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 3:动态 4:个人动态
         * @param param2 key
         * @return A new instance of fragment SearchDynamicListFragment.
         */
        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "", enableRefresh: Boolean = true) =
            SearchDynamicListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putBoolean(ENABLE_REFRESH, enableRefresh)
                }
            }
    }

    override fun refreshData() {
        // Clears the no-more-data state set by the load-more callbacks, so paging works again
        // after a refresh.
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        getFirstData()
    }

    private fun getFirstData() {
        // The first page is always page 1 with 10 items; the pages after it use getPageIndex()
        // with the same size.
        if (type == "3") {
            mPresenter.getSearchDynamicPostList(searchTextOrUserID, 1, 10)
        } else if (type == "4") {
            mPresenter.getMyDynamicList(searchTextOrUserID, 1, 10)
        }
    }

    override fun loadMoreData() {
        if (type == "3") {
            mPresenter.loadMoreSearchDynamicPostList(
                searchTextOrUserID, getPageIndex(), 10
            )
        } else if (type == "4") {
            mPresenter.loadMoreMyDynamicList(
                searchTextOrUserID, getPageIndex(), 10
            )
        }
    }

    /**
     * Stops both refresh and load-more indicators first, so neither spinner is left running
     * whatever the error.
     */
    override fun showError(msg: String, errorCode: Int) {
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // A network error shows a retry view; 1007 reverts the like flag; 1008 leaves the screen
        // unchanged; any other code shows the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            getMLayoutStatusView()?.showNoNetwork(mRetryClickListener)
        } else if (errorCode == 1007) {
            // For example, if mLikePostId is "42", every row whose post_id is "42" gets is_like
            // set back to 0, and the list is redrawn.
            for (i in mAdapter.data) {
                if (i.post_info?.post_id == mLikePostId) i.is_like = 0
            }
            mAdapter.notifyDataSetChanged()
        } else if (errorCode != 1008) {
            getMLayoutStatusView()?.showError()
        }
    }

    override fun onDestroyView() {
        // Pairs with attachView in initView, so the presenter holds no view once the view is gone.
        mPresenter.detachView()
        super.onDestroyView()
    }

}
