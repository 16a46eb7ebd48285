/*
 * Shows the works search results in a pull-to-refresh list driven by SearchResultPresenter.
 * initView attaches the presenter and sets up the list, and searchText comes from the param2
 * argument. lazyLoad and refreshData request page 1 with 10 items, and loadMoreData requests the
 * base class's pageIndex. The presenter calls back getSearchWorkListSuccess, which builds a new
 * adapter and adds a header of matched users and IPs, or loadMoreSearchWorkListSuccess, which
 * appends items. Like taps record the work id in mLikePostId so that an error with code 1007 can
 * reset that work's is_like.
 */
package com.cytetro.cytetro.home.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.home.adapter.HomeOnSaleWorksAdapter
import com.cytetro.cytetro.home.adapter.IPSearchAdapter
import com.cytetro.cytetro.home.adapter.SearchUserListAdapter
import com.cytetro.cytetro.home.bean.SearchResultBean
import com.cytetro.cytetro.home.bean.SearchUserBean
import com.cytetro.cytetro.home.bean.UserSearchResultBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.contract.SearchResultContract
import com.cytetro.cytetro.home.presenter.SearchResultPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.angcyo.dsladapter.clearItemDecoration

/**
 * 作品搜索结果
 */
private const val ARG_PARAM1 = "param1"
/**
 * Bundle keys written by newInstance and read in onCreate; only the value under ARG_PARAM2 is used
 * afterwards, as the search text.
 */
private const val ARG_PARAM2 = "param2"

class SearchWorksListFragment : BaseRefreshFragment(), SearchResultContract.View {

    /**
     * Set to a new adapter on each non-empty first-page result; loadMoreSearchWorkListSuccess
     * checks isInitialized before appending to it.
     */
    lateinit var mAdapter: HomeOnSaleWorksAdapter
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Copied from param2 in initView and sent with every list request.
     */
    var searchText: String = ""
    private val mPresenter: SearchResultPresenter by lazy {
        SearchResultPresenter()
    }
    /**
     * Work id of the last like or unlike request; showError matches it against the list on error
     * code 1007.
     */
    var mLikePostId: String = ""

    /**
     * Only a toast is added here; the follow state shown in the user list is already changed when
     * the follow button is tapped.
     */
    override fun followSuccess(userTargetBean: UserTargetBean) {
        super.followSuccess(userTargetBean)
        ToastUtils.showToast(activity, "已关注")

    }

    /**
     * Both refresh and load-more are finished at the end whatever the error, so the spinner stops
     * no matter which request failed.
     */
    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)

        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork(mRetryClickListener)
        } else {
            // Code 1007 keeps the list on screen instead of the error view. For example, after
            // tapping like on work "w1", every item with work_id "w1" gets is_like 0 and the list
            // is redrawn.
            if (errorCode == 1007) {
                if (mAdapter != null && mAdapter.data != null && mAdapter.data.size > 0) {
                    for (i in mAdapter.data) {
                        if (i.work_id == mLikePostId) {
                            i.is_like = 0
                        }
                    }
                }
                if (mAdapter != null && mAdapter.data != null && mAdapter.data.size > 0) {
                    for (i in mAdapter.data) {
                        if (i.work_id == mLikePostId) {
                            i.is_like = 0
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
            } else {
                mLayoutStatusView?.showError()
            }
        }
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
    }

    /**
     * Without arguments both params stay null, and param2.toString() in initView then gives the
     * text "null".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {

        /**
         * Both params default to empty strings, so an empty search text is sent if none is given.
         */
        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "") =
            SearchWorksListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun initView() {
        // The presenter is attached here and detached in onDestroyView, so callbacks arrive only in
        // between.
        mPresenter.attachView(this)

        requireView().findViewById<ConstraintLayout>(R.id.rl_list_with_refresh).setBackgroundResource(R.color.background)
        // Read after onCreate has copied the arguments into param2.
        searchText = param2.toString()
        setStaggerRecycler()
        // Removes existing decorations so that only the spacing added below applies.
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).clearItemDecoration()
        val dp5 = DisplayManagerUtil.dip2px(5f)
        // The 5dp side padding of the list adds to the 5dp left and right offset of each item.
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).setPadding(dp5, 0, dp5, 0)
        val divider = DisplayManagerUtil.dip2px(5F)
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 作品之间的间距
                outRect.left = divider
                outRect.right = divider
                outRect.bottom = divider
            }
        })
        // Assigned only here, so the status calls made before this point are skipped through the
        // safe calls.
        mLayoutStatusView = requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    /**
     * resetNoMoreData is needed because an earlier end-of-list would otherwise keep load-more
     * disabled after a refresh.
     */
    override fun refreshData() {
        LogUtils.e("aaaaaa1search_coa111", searchText)
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        mPresenter.getSearchWorkList(searchText, 1, 10)
    }

    /**
     * pageIndex is kept by BaseRefreshFragment; the page size stays 10 to match the first-page
     * requests.
     */
    override fun loadMoreData() {
        mPresenter.loadMoreSearchWorkList(searchText, pageIndex, 10)
    }

    /**
     * Same first-page request as refreshData, but the no-more-data state is not reset.
     */
    override fun lazyLoad() {
        mPresenter.getSearchWorkList(searchText, 1, 10)
    }

    /**
     * has_next 0 on the first page disables load-more right away, so a single short page never
     * asks for page 2.
     */
    override fun getSearchWorkListSuccess(searchResultBean: SearchResultBean) {
        this.requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initRecycler(searchResultBean)

        if (searchResultBean.has_next == 0) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout)
                .finishLoadMoreWithNoMoreData()
        }
    }

    private fun initRecycler(searchResultBean: SearchResultBean) {
        // The condition holds only when list is non-null and non-empty; otherwise the empty view
        // is shown and mAdapter stays as it was.
        if (searchResultBean.list != null && (searchResultBean.list == null || searchResultBean.list!!.isNotEmpty())) {
            mLayoutStatusView?.showContent()
            // The list is copied into a new ArrayList, so appends made later by addData go to the
            // adapter's own list.
            mAdapter = HomeOnSaleWorksAdapter(ArrayList(searchResultBean.list!!))

            // is_like 1 sends an unlike request, and any other value sends a like request, both
            // with "0" and the stored user id.
            mAdapter.setOnLikeListener { post_id: String, isLike: Int ->
                mLikePostId = post_id
                //1.已点赞则取消点赞，否则点赞
                if (isLike == 1) {
                    mPresenter.deleteDynamicLike(post_id, "0", MMKVUtil.getUserId())
                } else {
                    mPresenter.addDynamicLike(post_id, "0", MMKVUtil.getUserId())
                }
            }

            this.requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).adapter = mAdapter
            // Runs after the adapter is set; the header goes onto this new adapter, so each
            // first-page result shows one header.
            initHeader(searchResultBean)
        } else {
            mLayoutStatusView?.showEmpty()
        }
    }

    /**
     * Inflated without a parent. Each section is hidden when its list is null, so a header with
     * both lists null adds an empty view.
     */
    private fun initHeader(searchResultBean: SearchResultBean) {
        val headerView =
            LayoutInflater.from(requireContext()).inflate(R.layout.item_header_search_work_result, null, false)
        val parent_search_header_user = headerView.findViewById<LinearLayout>(R.id.parent_search_header_user)
        val title_search_header_user = headerView.findViewById<TextView>(R.id.title_search_header_user)
        val rv_search_header_user = headerView.findViewById<RecyclerView>(R.id.rv_search_header_user)
        val parent_search_header_ip = headerView.findViewById<LinearLayout>(R.id.parent_search_header_ip)
        val title_search_header_ip = headerView.findViewById<TextView>(R.id.title_search_header_ip)
        val rv_search_header_ip = headerView.findViewById<RecyclerView>(R.id.rv_search_header_ip)
        if (searchResultBean.user_list == null) {
            parent_search_header_user.visibility = View.GONE
        } else {
            parent_search_header_user.visibility = View.VISIBLE
            title_search_header_user.text = searchResultBean.user_list!!.title
            initUserAdapter(rv_search_header_user, searchResultBean.user_list!!)
        }
        if (searchResultBean.ip_list == null) {
            parent_search_header_ip.visibility = View.GONE
        } else {
            parent_search_header_ip.visibility = View.VISIBLE
            title_search_header_ip.text = searchResultBean.ip_list!!.title


            rv_search_header_ip.layoutManager = LinearLayoutManager(requireContext())
            val ipSearchAdapter = IPSearchAdapter()
            ipSearchAdapter.setNewInstance(searchResultBean.ip_list!!.list)
            rv_search_header_ip.adapter = ipSearchAdapter
            //ip详情跳转
            ipSearchAdapter.setOnItemClickListener { adapter, view, position ->
                context?.let {
                    IntentUtils.intentToIPDetail(
                        it, ipSearchAdapter.data.get(position).ip_id
                    )
                }
            }
        }
        mAdapter.addHeaderView(headerView)
    }

    /**
     * Does nothing while the fragment has no context, which leaves the user section visible but
     * with no adapter.
     */
    private fun initUserAdapter(recyclerView: RecyclerView, user_list: SearchUserBean) {
        context?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            val userAdapter = SearchUserListAdapter(it, user_list.list as ArrayList<UserSearchResultBean>, "search")
            recyclerView.adapter = userAdapter
            userAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    this@SearchWorksListFragment.activity?.let {
                        IntentUtils.intentToUserActivity(
                            it, userAdapter.mData[position].user_info?.user_id.toString()
                        )
                    }
                }
            })
            userAdapter.setOnItemFollowClickListener(object : OnFollowClickListener {
                override fun onItemFollowClick(obj: Any?, position: Int) {
                    // Follow is sent only when relation is neither 3 nor 1. The local relation is
                    // updated before the result arrives, for example 0 becomes 1 and 2 becomes 3,
                    // and it is not changed back if the request fails.
                    if ((obj as UserSearchResultBean).relation != 3 && obj.relation != 1) {
                        this@SearchWorksListFragment.mPresenter.follow(obj.user_info?.user_id.toString())
                        if (userAdapter.mUserData[position].relation == 0) {
                            userAdapter.mUserData[position].relation = 1
                        } else if (userAdapter.mUserData[position].relation == 2) {
                            userAdapter.mUserData[position].relation = 3
                        }

                    }
                }
            })
        }
    }

    /**
     * An empty or null page ends load-more. Otherwise the items are appended only if a first page
     * has built mAdapter, and the page is dropped if it has not.
     */
    override fun loadMoreSearchWorkListSuccess(searchResultBean: SearchResultBean) {
        this.requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        if (searchResultBean.list == null || searchResultBean.list!!.isEmpty()) {
            this.requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout)
                .finishLoadMoreWithNoMoreData()
        } else {
            if (::mAdapter.isInitialized) {
                mAdapter.addData(searchResultBean.list as ArrayList<WorkItemBean>)
            }
        }
    }


    /**
     * Detaching before super stops presenter callbacks that would call requireView on a view that
     * no longer exists.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
