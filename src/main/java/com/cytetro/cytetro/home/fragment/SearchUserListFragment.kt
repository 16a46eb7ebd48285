/*
 * Shows a paged list of users in a pull-to-refresh recycler, loaded through SearchResultPresenter
 * as search results, a follow list or a fan list depending on param1, with param2 as the search
 * text or user id sent in every request. The base fragment's lazyLoad and load-more hooks call
 * refreshData and loadMoreData, which pick the presenter call from param1. The presenter answers
 * through the SearchResultContract.View callbacks: first-page callbacks rebuild the adapter
 * through initRecycler, load-more callbacks append to it, and showError stops both animations.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.home.adapter.SearchUserListAdapter
import com.cytetro.cytetro.home.bean.SearchUserListBean
import com.cytetro.cytetro.home.bean.UserSearchResultBean
import com.cytetro.cytetro.home.contract.SearchResultContract
import com.cytetro.cytetro.home.presenter.SearchResultPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [SearchUserListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SearchUserListFragment : BaseRefreshFragment(), SearchResultContract.View {
    /**
     * List type compared with TYPE_MY_FOLLOW and TYPE_MY_FAN; any other value, including the empty
     * default, selects the search requests.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Null until the first non-empty first page; while null, load-more callbacks append nothing
     * because they go through mAdapter?.apply.
     */
    private var mAdapter: SearchUserListAdapter? = null
    private val mPresenter by lazy { SearchResultPresenter() }
    /**
     * Copied from param2 in initView and passed as the first argument of every presenter list
     * request.
     */
    var searchTextOrUserId = ""
    /**
     * Id of the user most recently passed to mPresenter.follow.
     */
    var user_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun initView() {
        // Attached here, before lazyLoad can start a request, so presenter callbacks reach this
        // view; detached again in onDestroyView.
        mPresenter.attachView(this)

        // toString turns a null param2 into the text "null"; through newInstance it defaults to an
        // empty string instead.
        searchTextOrUserId = param2.toString()

        LogUtils.e("aaaaaasearchText" + "user ", searchTextOrUserId)

        setVerticalRecycler()
    }

    override fun lazyLoad() {
        refreshData()
    }

    /**
     * Clearing the no-more-data state first lets a list that reached its end during load-more page
     * again after a refresh.
     */
    override fun refreshData() {

        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()

        // Every branch sends pageIndex from the base class and a page size of 10.
        if (param1 == TYPE_MY_FOLLOW) {
            mPresenter.getFollowList(
                searchTextOrUserId,
                pageIndex,
                10
            )
        } else if (param1 == TYPE_MY_FAN) {
            mPresenter.getFanList(
                searchTextOrUserId,
                pageIndex,
                10
            )

        } else {
            mPresenter.getSearchUserList(
                searchTextOrUserId,
                pageIndex,
                10
            )
        }
    }

    /**
     * Mirrors refreshData's branching with the load-more presenter calls; results arrive in the
     * matching loadMore...Success callback.
     */
    override fun loadMoreData() {

        if (param1 == TYPE_MY_FOLLOW) {
            mPresenter.loadMoreFollowList(
                searchTextOrUserId,
                pageIndex,
                10
            )
        } else if (param1 == TYPE_MY_FAN) {
            mPresenter.loadMoreFanList(
                searchTextOrUserId,
                pageIndex,
                10
            )
        } else {
            mPresenter.loadMoreSearchUserList(
                searchTextOrUserId,
                pageIndex,
                10
            )
        }
    }

    override fun loadMoreSearchUserListSuccess(searchUserListBean: SearchUserListBean) {

        super.loadMoreSearchUserListSuccess(searchUserListBean)

        loadingMore = false
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()

        // A null or empty page marks the end of the list; otherwise rows are appended after the
        // current itemCount, e.g. with 10 rows shown the next 10 are inserted from position 10.
        if (searchUserListBean.list.isNullOrEmpty()) {
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        } else {
            //数据集合不为空，所以每次加载成功都手动更新
            mAdapter?.apply {
                val oldItemCount = itemCount
                addItemData(searchUserListBean.list as ArrayList<UserSearchResultBean>, oldItemCount)
            }
        }
    }

    override fun getSearchUserListSuccess(searchUserListBean: SearchUserListBean) {

        super.getSearchUserListSuccess(searchUserListBean)

        isRefresh = false
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()

        // Each successful search refresh builds a new adapter, so rows from earlier pages are
        // dropped.
        initRecycler(searchUserListBean, TYPE_SEARCH)

    }

    /**
     * An empty page shows the empty view and leaves any previous adapter in place; otherwise the
     * view shows content and a new adapter is built from a copy of the list, the type and the
     * total.
     */
    private fun initRecycler(searchUserListBean: SearchUserListBean, type: String) {
        if (searchUserListBean.list == null || searchUserListBean.list.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
            // Follow and fan lists get a UserSearchResultBean(0, 0, null, 0) inserted at index 0,
            // so the adapter holds one more entry than the server returned, e.g. 10 users become
            // 11 entries.
            if (param1 == TYPE_MY_FOLLOW || param1 == TYPE_MY_FAN) {
                searchUserListBean.list.add(
                    0,
                    UserSearchResultBean(0, 0, null, 0)
                )
            }

            mAdapter = SearchUserListAdapter(requireActivity().baseContext,
                ArrayList(searchUserListBean.list), type,searchUserListBean.total)

            // A row tap reads the bean at that position from mData and opens that user's page; a
            // null user_info gives the id text "null".
            mAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    activity?.let {
                        val searchInfo =
                            (mAdapter!!.mData[position] as UserSearchResultBean).user_info
                        IntentUtils.intentToUserActivity(it, "${searchInfo?.user_id}")
                    }
                }
            })

            mAdapter?.setOnItemFollowClickListener(object : OnFollowClickListener {
                override fun onItemFollowClick(obj: Any?, position: Int) {
                    // Relations 1 and 3 mean this user already follows the other, so the tap does
                    // nothing.
                    if ((obj as UserSearchResultBean).relation == 3 || (obj as UserSearchResultBean).relation == 1) {
                        return
                    }

                    user_id = (obj as UserSearchResultBean).user_info?.user_id.toString()
                    // After the request is sent, the row's relation in mUserData is changed at
                    // once without waiting for followSuccess: 0 becomes 1 and 2 becomes 3.
                    mPresenter.follow(
                        (obj as UserSearchResultBean).user_info?.user_id.toString()
                    )

                    //0/没关系 1/我关注他 2/他关注我 3/相互关注
                    if ((mAdapter!!.mUserData[position] as UserSearchResultBean).relation == 0) {
                        (mAdapter!!.mUserData[position] as UserSearchResultBean).relation = 1

                    } else if ((mAdapter!!.mUserData[position] as UserSearchResultBean).relation == 2
                    ) {
                        (mAdapter!!.mUserData[position] as UserSearchResultBean).relation = 3

                    }
                }
            })

            // Replaces whatever adapter an earlier refresh installed on the recycler.
            view!!.findViewById<RefreshRecyclerView>(R.id.recycler_recommend).adapter = mAdapter
        }
    }

    override fun getMyFollowListSuccess(searchUserListBean: SearchUserListBean) {
        isRefresh = false
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initRecycler(searchUserListBean, TYPE_MY_FOLLOW)
    }

    /**
     * Only shows a toast; the row's relation was already changed when the button was tapped.
     */
    override fun followSuccess(userTargetBean: UserTargetBean) {
        super.followSuccess(userTargetBean)
        ToastUtils.showToast(activity, "已关注")
    }

    /**
     * Same end-of-list and append handling as loadMoreSearchUserListSuccess, applied to follow
     * list pages.
     */
    override fun loadMoreMyFollowListSuccess(searchUserListBean: SearchUserListBean) {
        loadingMore = false
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()

        if (searchUserListBean.list.isNullOrEmpty()) {
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        } else {
            //数据集合不为空，所以每次加载成功都手动更新
            mAdapter?.apply {
                val oldItemCount = itemCount
                addItemData(searchUserListBean.list as ArrayList<UserSearchResultBean>, oldItemCount)
            }
        }
    }

    /**
     * Rebuilds the adapter with TYPE_MY_FAN, which also gets the index 0 entry inserted in
     * initRecycler.
     */
    override fun getMyFanListSuccess(searchUserListBean: SearchUserListBean) {

        isRefresh = false
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initRecycler(searchUserListBean, TYPE_MY_FAN)
    }

    /**
     * Fan list counterpart of the same load-more handling.
     */
    override fun loadMoreMyFanListSuccess(searchUserListBean: SearchUserListBean) {
        loadingMore = false
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()

        if (searchUserListBean.list.isNullOrEmpty()) {
            view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        } else {
            //数据集合不为空，所以每次加载成功都手动更新
            mAdapter?.apply {
                val oldItemCount = itemCount
                addItemData(searchUserListBean.list as ArrayList<UserSearchResultBean>, oldItemCount)
            }
        }
    }


    /**
     * The callback does not say which request failed, so both the refresh and the load-more
     * animation are stopped.
     */
    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        view!!.findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    companion object {
        /**
         * Values passed as param1 to newInstance; TYPE_SEARCH is also the adapter type for search
         * results.
         */
        const val TYPE_SEARCH = "search"
        const val TYPE_MY_FOLLOW= "my_follow"
        const val TYPE_MY_FAN = "my_fan"

        /**
         * Both arguments default to empty strings, and an empty param1 falls through to the search
         * requests.
         */
        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "") =
            SearchUserListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
