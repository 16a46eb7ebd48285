/*
 * Shows a paged, refreshable list of group-buy works, fed either by the home feed or by a search
 * query, as chosen by the fragment arguments. initView reads those arguments and attaches the
 * presenter, and lazyLoad triggers the first request. Refresh and load-more both go through
 * requestData, which asks for the current pageIndex with page size 10. The presenter answers
 * through the contract's success callbacks or showErrorView, and both paths close the refresh
 * layout's spinners.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.HomeOnSaleWorksAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.GroupBuyListContract
import com.cytetro.cytetro.home.presenter.GroupBuyListPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

class GroupBuyListFragment : BaseRefreshFragment(),
                               GroupBuyListContract.View {
    companion object {
        const val KEY_GROUP_BUY_LIST_TYPE = "group_buy_list_type"
        const val KEY_GROUP_BUY_LIST_SEARCH_TEXT = "group_buy_list_search_text"

        const val GROUP_BUY_LIST_TYPE_HOME = "group_buy_list_type_home"
        const val GROUP_BUY_LIST_TYPE_SEARCH = "group_buy_list_type_search"

        /**
         * Stores mode and query in the arguments bundle so initView can read them back; a type
         * other than the two GROUP_BUY_LIST_TYPE constants makes requestData send nothing.
         */
        @JvmStatic
        fun newInstance(type: String, searchText: String): GroupBuyListFragment {
            return GroupBuyListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_GROUP_BUY_LIST_TYPE, type)
                    putString(KEY_GROUP_BUY_LIST_SEARCH_TEXT, searchText)
                }
            }
        }
    }

    private val mPresenter: GroupBuyListPresenter by lazy {
        GroupBuyListPresenter()
    }

    private var type: String? = null
    private var searchText = ""

    private var mAdapter: HomeOnSaleWorksAdapter? = null

    override fun refreshData() {
        requestData()
    }

    override fun loadMoreData() {
        requestData()
    }

    override fun initView() {
        mPresenter.attachView(this)

        setGreyBgAndMask()
        type = arguments?.getString(KEY_GROUP_BUY_LIST_TYPE)
        // A missing argument becomes the text "null" here, because toString on a null String?
        // returns that text.
        searchText = arguments?.getString(KEY_GROUP_BUY_LIST_SEARCH_TEXT).toString()
        setStaggerRecycler()
    }

    override fun lazyLoad() {
        refreshData()
    }

    private fun requestData() {
        // Clears any earlier no-more-data state before every request, so load-more becomes
        // available again after a refresh.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        if (type == GROUP_BUY_LIST_TYPE_HOME) {
            mPresenter.getHomeGroupBuyList(pageIndex, 10)
        } else if (type == GROUP_BUY_LIST_TYPE_SEARCH) {
            mPresenter.getSearchGroupBuyList(searchText, pageIndex, 10)
        }
    }

    override fun getSearchGroupBuyListSuccess(worksListBean: WorksListBean) {
        initResult(worksListBean)
    }

    override fun getHomeGroupBuyListSuccess(worksListBean: WorksListBean) {
        initResult(worksListBean)
    }

    private fun initResult(worksListBean: WorksListBean) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // Page 1 builds a fresh adapter or shows the empty state; any later page appends to the
        // existing adapter.
        if (pageIndex == 1) {
            if (worksListBean.list.isNullOrEmpty()) {
                if (type == GROUP_BUY_LIST_TYPE_HOME) {
                    mLayoutStatusView?.showEmpty(emptyText = "还没有实物拼团作品哦~")
                } else {
                    mLayoutStatusView?.showEmpty()
                }
            } else {
                mLayoutStatusView?.showContent()
                initAdapter(worksListBean.list)
            }
        } else {
            mAdapter?.addData(worksListBean.list)
        }
        // has_next of 0 marks the last page, so load-more stays disabled until the next
        // requestData resets it.
        if (worksListBean.has_next == 0) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    private fun initAdapter(data: List<WorkItemBean>?) {
        mAdapter = HomeOnSaleWorksAdapter(data as ArrayList<WorkItemBean>).apply {
            // isLike of 1 means the work is already liked, so a tap removes the like; any other
            // value adds it, using the stored user id.
            this.setOnLikeListener { id, isLike ->
                val type = "0"
                if (isLike == 1) {
                    //取消点赞
                    mPresenter.deleteDynamicLike(id, type, MMKVUtil.userId)
                } else {
                    //点赞
                    mPresenter.addDynamicLike(id, type, MMKVUtil.userId)
                }
            }
        }
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).adapter = mAdapter
    }

    override fun showErrorView(msg: String, errorCode: String) {
        super.showErrorView(msg, errorCode)
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // The full-page error only replaces the list when nothing has loaded yet; if an append
        // fails, the items already shown stay visible.
        if (mAdapter?.data.isNullOrEmpty()) {
            mLayoutStatusView?.showDetailError(errorCode, msg, mRetryClickListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops late presenter results from reaching requireView, which throws once
        // the view is gone.
        mPresenter.detachView()
    }
}
