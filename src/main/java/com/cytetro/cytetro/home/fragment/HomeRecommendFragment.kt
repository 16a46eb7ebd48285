/*
 * Shows a paged feed of work items with pull-to-refresh and load-more, driven by
 * HomeRecommendPresenter, which calls back into setHomeData, setMoreData and showError. The
 * presenter must be attached in initView before any request, and it is detached in onDestroy. A
 * first page or refresh replaces the whole adapter, while later pages are added to it, and
 * has_next of 0 stops further loading. Like taps go to the presenter, and the tapped work id is
 * kept in mLikeWorkId so that an error with code 1007 can clear that item's like flag.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.contract.HomeContract
import com.cytetro.cytetro.home.adapter.HomeRecommendFeedAdapter
import com.cytetro.cytetro.home.bean.HomeRecommendListBean
import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.presenter.HomeRecommendPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.statistic.StatisticUtil
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.angcyo.dsladapter.className

/**
 * Bundle keys under which newInstance stores its arguments and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeRecommendFragment : BaseRefreshFragment(), HomeContract.HomeView {

    // TODO: Rename and change types of parameters
    private var title: String? = null
    private var param2: String? = null

    /**
     * Created on first use; initView attaches it to this view before lazyLoad or refreshData can
     * ask it for data.
     */
    private val mPresenter: HomeRecommendPresenter by lazy {
        HomeRecommendPresenter()
    }

    private var adapter: HomeRecommendFeedAdapter? = null

    /**
     * Work id of the latest like toggle, read by showError on code 1007 to find the item to reset;
     * only one id is kept, so a second tap overwrites it.
     */
    var mLikeWorkId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is built without arguments, title and param2 both stay null.
        arguments?.let {
            title = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        setStaggerRecycler()

        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout)
            .setPrimaryColorsId(R.color.primary)

        // Assigned to the base class's status view, which initRecycler and showError switch
        // between content, empty, error and no-network states.
        mLayoutStatusView = requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    override fun refreshData() {
        // Clears the no-more-data state left by an earlier last page, so load-more works again
        // after a refresh.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        mPresenter.requestHomeData(pageIndex)
    }

    override fun loadMoreData() {
        mPresenter.loadMoreData(pageIndex)
    }

    override fun lazyLoad() {
        mPresenter.requestHomeData(pageIndex)
    }

    override fun setHomeData(homeBean: HomeRecommendListBean) {
        LogUtils.e(TAG, "setHomeData${pageIndex}")
        // The refresh spinner is stopped before the list is rebuilt, so it also stops when the
        // page turns out empty.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()

        initRecycler(homeBean)
    }

    private fun initRecycler(homeBean: HomeRecommendListBean) {
        // Both a null list and an empty list lead to the empty view in the else branch.
        if (homeBean.list != null && homeBean.list?.isNotEmpty() == true) {
            mLayoutStatusView?.showContent()

            // A new adapter is built for every first-page result and replaces the previous one,
            // dropping any pages appended to it; the list is copied into a new ArrayList.
            adapter = HomeRecommendFeedAdapter(
                requireActivity().baseContext,
                ArrayList(homeBean.list ?: emptyList())
            ).apply {
                // 点击事件监听
                setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(t: Any?, position: Int) {

                        // The item is looked up by position in the adapter's current data, not in
                        // the first page's list, so items appended later by setMoreData resolve
                        // too.
                        activity?.let { activity ->
                            adapter?.mData?.get(position)?.let { workItemBean ->
                                StatisticUtil.onWorkCardClickEvent(workItemBean.work_id.toString())
                                IntentUtils.intentToWorkDetailActivity(
                                    activity,
                                    workItemBean.work_id.toString(),
                                    workItemBean.work_type
                                )
                            }
                        }
                    }
                })
            }

            // isLike == 1 means the work is already liked, so the click removes the like
            adapter?.setOnLikeListener { workId: String, isLike: Int ->
                mLikeWorkId = workId
                // Any isLike value other than 1 sends an add; both calls pass "0" and the stored
                // user id.
                if (isLike == 1) {
                    mPresenter.deleteDynamicLike(workId, "0", MMKVUtil.getUserId())
                } else {
                    mPresenter.addLike(workId, "0", MMKVUtil.getUserId())
                }
            }
            requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).setAdapter(adapter)

            // has_next of 0 marks the last page, and the layout then stops offering load-more
            // until refreshData resets it.
            if (homeBean.has_next == 0) {
                requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout)
                    .finishLoadMoreWithNoMoreData()
            }
        } else {
            mLayoutStatusView?.showEmpty()
        }

    }

    override fun setMoreData(homeBean: HomeRecommendListBean) {
        LogUtils.e(TAG, "setMoreData${pageIndex}")
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()

        // Read before the append, so addItemData receives the number of items already shown, or 0
        // when no adapter exists yet.
        val itemCount = adapter?.itemCount ?: 0
        // A page without a list adds nothing. Otherwise a copy of the list is added.
        homeBean.list?.let { adapter?.addItemData(ArrayList<WorkItemBean>(it), itemCount) } // 刷新item
        // Same last-page rule as in initRecycler.
        if (homeBean.has_next == 0) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout)
                .finishLoadMoreWithNoMoreData()
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        // Both spinners are stopped because the failing request may have been either a refresh or
        // a load-more.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            // The no-network screen with its retry listener appears only when no items are shown;
            // an existing feed stays visible.
            if ((adapter?.mData?.size ?: 0) <= 0) {
                mLayoutStatusView?.showNoNetwork(mRetryClickListener)
            }

        }else if (errorCode == 1007) {
            // Sets is_like to 0 on every item whose work_id equals mLikeWorkId, then redraws the
            // whole list.
            adapter?.mData?.map {
                if (it.work_id == mLikeWorkId) {
                    it.is_like = 0
                }
            }
            adapter?.notifyDataSetChanged()

        }else {
            // Any other code shows the error screen, again only when the feed is empty.
            if ((adapter?.mData?.size ?: 0) <= 0) {
                mLayoutStatusView?.showError()
            }
        }
    }

    companion object {
        var TAG = className()

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeRecommendFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String = "") =
            HomeRecommendFragment().apply {
                // param1 is read back as title in onCreate, and param2 defaults to an empty
                // string.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }

    override fun showLoading() {
        if (!isRefresh) {
            isRefresh = false
        }
    }

    override fun dismissLoading() {
        // Both spinners are stopped and isRefresh is cleared, whichever request has finished.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        isRefresh = false
    }

    override fun addDynamicLikeSuccess(likeNumBean: LikeNumBean) {
        super.addDynamicLikeSuccess(likeNumBean)
    }

    override fun deleteDynamicLikeSuccess(likeNumBean: LikeNumBean) {
        super.deleteDynamicLikeSuccess(likeNumBean)
    }

    override fun getPageName(): String {
        return "recommend"
    }

}
