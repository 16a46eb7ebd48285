/*
 * Shows on-sale works in a two-column staggered grid with pull-to-refresh, paging and a selector
 * bar for recommended, newest or price order. A tap on the bar sets subnav_id and order, then
 * refreshData resets the page to 1 and asks the presenter, which answers through setFirstData,
 * setMoreData or showError. setFirstData builds a new adapter on every first page, and setMoreData
 * appends to it. The presenter is attached in initView and detached in onDestroy, and lazyLoad
 * triggers the first request.
 */
package com.cytetro.cytetro.home.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.contract.HomeContract
import com.cytetro.cytetro.home.adapter.HomeOnSaleWorksAdapter
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.presenter.HomeRecommendPresenter
import com.cytetro.cytetro.home.view.SaleCalendarActivity
import com.cytetro.cytetro.home.view.SpaceItemDecoration
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

/**
 * Bundle keys that newInstance writes and onCreate reads back into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * [Fragment] 热卖页面
 */
class HomeOnSaleFragment : BaseRefreshFragment(), HomeContract.HomeView {

    private var TAG = HomeOnSaleFragment::class.java.simpleName
    /**
     * Created on first use; initView attaches this fragment as its view and onDestroy detaches it.
     */
    private val mPresenter by lazy { HomeRecommendPresenter() }
    /**
     * Assigned only in setFirstData when the list is non-null, so setMoreData checks isInitialized
     * before appending.
     */
    lateinit var adapter: HomeOnSaleWorksAdapter
    /**
     * Sort direction sent with every request; only setAscendingOrDescendingOrder changes it, so
     * the recommend and newest buttons keep sending the last price direction.
     */
    var order = ""
    /**
     * Empty until a selector button is tapped; sent with every request and passed to the calendar
     * screen.
     */
    var subnav_id = ""
    /**
     * The recommend and newest buttons reset it to false, so the next price tap starts at
     * ascending.
     */
    private var isAscending = false
    /**
     * Work id of the most recent like or unlike request.
     */
    var mLikeWorkId: String = ""

    private var param1: String? = null
    private var param2: String? = null

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String = "") =
            HomeOnSaleFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        // 推荐
        const val SUB_NAV_AI = "21"
        // 最新
        const val SUB_NAV_TIME = "22"
        // 按价格推荐
        const val SUB_NAV_PRICE = "23"

        // 按价格排序
        const val TYPE_ASC = "asc"
        const val TYPE_DESC = "desc"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    private fun initSelectorBar() {
        // Each of these two handlers clears isAscending, updates the button styles, then refreshes
        // by itself.
        requireView().findViewById<TextView>(R.id.tv_by_recommend).setOnClickListener {
            isAscending = false
            subnav_id = SUB_NAV_AI
            setBtnSelected(requireView().findViewById(R.id.tv_by_recommend))
            setBtnUnSelected(requireView().findViewById(R.id.tv_by_time))
            setBtnUnSelected(requireView().findViewById(R.id.tv_by_price))
            this.refreshData()
        }
        requireView().findViewById<TextView>(R.id.tv_by_time).setOnClickListener {
            isAscending = false
            subnav_id = SUB_NAV_TIME
            setBtnUnSelected(requireView().findViewById(R.id.tv_by_recommend))
            setBtnSelected(requireView().findViewById(R.id.tv_by_time))
            setBtnUnSelected(requireView().findViewById(R.id.tv_by_price))
            this.refreshData()
        }

        // There is no direct refresh here: setBtnSelected on tv_by_price toggles the order, which
        // refreshes. The other buttons are unselected first because setBtnUnSelected resets the
        // price icon; selecting last lets the new arrow stay.
        requireView().findViewById<RelativeLayout>(R.id.rl_by_price).setOnClickListener {
            subnav_id = SUB_NAV_PRICE
            setBtnUnSelected(requireView().findViewById(R.id.tv_by_recommend))
            setBtnUnSelected(requireView().findViewById(R.id.tv_by_time))
            setBtnSelected(requireView().findViewById(R.id.tv_by_price))
        }
    }

    private fun setBtnSelected(v: TextView) {
        v.setTextColor(requireContext().getColor(R.color.textPrimary))
        v.typeface = Typeface.DEFAULT_BOLD
        // 判断当前点击的是不是按照价格排序
        if (v == requireView().findViewById<TextView>(R.id.tv_by_price)) {
            setAscendingOrDescendingOrder()
        }
        // For the price button, isAscending was already toggled above. For example, a first tap
        // flips false to true and reports "价格升序".
        var elementText = v.text.toString()
        if (elementText == "按价格") {
            elementText = if (isAscending) {
                "价格升序"
            } else {
                "价格降序"
            }
        }

        // 统计事件上报
        StatisticManager.onEvent("onsale_rank", elementText = elementText)
    }

    private fun setBtnUnSelected(v: TextView) {
        v.setTextColor(requireContext().getColor(R.color.textSecondary))
        v.typeface = Typeface.DEFAULT
        // Resets the price arrow icon no matter which button is passed in.
        requireView().findViewById<ImageView>(R.id.img_by_price).setImageResource(R.drawable.nav_top_home_label_icon01)
    }

    override fun getPageName() = "onsale"

    override fun refreshData() {
        // Clears any earlier no-more-data state so load-more works again after a reset.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        pageIndex = 1
        // Always requests page 1 with a page size of 10.
        mPresenter.requestData(subnav_id, order, pageIndex, 10)
    }

    override fun loadMoreData() {
        // The page is advanced before the request is sent.
        pageIndex++
        mPresenter.loadMoreData(subnav_id, order, pageIndex, 10)
    }

    override fun getLayoutId() = R.layout.fragment_home_on_sale

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on every resume. subnav_id goes under the "first_time" extra.
        requireView().findViewById<RelativeLayout>(R.id.rl_calendar_btn).setOnClickListener {
            val intent = Intent(activity, SaleCalendarActivity::class.java)
            intent.putExtra("first_time", subnav_id)
            activity?.startActivity(intent)
        }
    }

    override fun setFirstData(onSaleListBean: WorksListBean) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        // A null list only stops the refresh spinner; the adapter and grid stay unchanged.
        if (onSaleListBean.list == null) {
            return
        }
        // Copies the list into an ArrayList that the new adapter holds.
        val worksList = ArrayList(onSaleListBean.list)
        adapter = HomeOnSaleWorksAdapter(worksList)
        adapter.setOnLikeListener { id, isLike ->
            mLikeWorkId = id
            // isLike of 1 sends a delete-like request, and any other value sends an add-like
            // request, both with the stored user id.
            if (isLike == 1) {
                mPresenter.deleteDynamicLike(id, "0", MMKVUtil.getUserId())
            } else {
                mPresenter.addLike(id, "0", MMKVUtil.getUserId())
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_on_sale).adapter = adapter
        // 如果第一页没有数据，直接置灰
        if (onSaleListBean.list.isNullOrEmpty()) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    override fun setMoreData(onSaleListBean: WorksListBean) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // A page that arrives before any first page was shown is dropped; an empty one ends
        // paging.
        if (this::adapter.isInitialized) {
            if (onSaleListBean.list.isNullOrEmpty()) {
                requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
            } else {
                adapter.addData(onSaleListBean.list as ArrayList<WorkItemBean>)
            }
        }
    }

    override fun showError(msg: String, errorCode: Int) {
        // Both indicators are stopped because the error may come from either a refresh or a
        // load-more.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // A network error shows the no-network view with mRetryClickListener; any other code shows
        // the generic error view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            mLayoutStatusView?.showNoNetwork(mRetryClickListener)
        } else {
            mLayoutStatusView?.showError()
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        initSelectorBar()
        // 5dp is converted to pixels for the spacing between grid items.
        val spaceValue = DisplayManagerUtil.dip2px(requireContext(), 5f)
        val dividerItemDecoration = SpaceItemDecoration(spaceValue)
        val mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout from moving items between columns to fill gaps.
        mStaggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recycler_on_sale).addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycler_on_sale).layoutManager = mStaggeredGridLayoutManager
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            refreshData()
        }
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnLoadMoreListener {
            loadMoreData()
        }
        // 显示遮罩
        requireView().findViewById<View>(R.id.white_mask).visibility = View.VISIBLE
    }

    override fun lazyLoad() {
        // The first load uses whatever subnav_id and order hold at that time, which are empty
        // unless a button was tapped.
        refreshData()
    }

    private fun setAscendingOrDescendingOrder() {
        // Flips the direction, then sets the arrow icon and order. For example, false becomes
        // true, which gives icon02, "asc" and a refresh.
        isAscending = !isAscending
        if (isAscending) {
            requireView().findViewById<ImageView>(R.id.img_by_price).setImageResource(R.drawable.nav_top_home_label_icon02)
            order = TYPE_ASC
            refreshData()
        } else {
            requireView().findViewById<ImageView>(R.id.img_by_price).setImageResource(R.drawable.nav_top_home_label_icon03)
            order = TYPE_DESC
            refreshData()
        }
    }

}
