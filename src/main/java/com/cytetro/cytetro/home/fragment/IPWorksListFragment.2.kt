/*
 * Shows one paged, two-column list of works, picked by the "param1" argument, and loads its pages
 * through IPDetailPresenter, which reports back through the contract's success and error
 * callbacks. newInstance packs the arguments and onCreate reads them back. initView attaches the
 * presenter and takes the id, and lazyLoad asks for page 1 of the chosen list. The first-page
 * callbacks either show an empty state or build an adapter. The adapter's load-more listener then
 * asks for later pages, and loadMoreData appends them. The page index and loading flag come from
 * the base class and are shared by every path, and the purchased list uses its own adapter and
 * bean type.
 */
package com.cytetro.cytetro.home.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.event.DeleteWorkEvent
import com.cytetro.cytetro.event.MainActivityActionEvent
import com.cytetro.cytetro.home.adapter.HomeOnSaleWorksAdapter
import com.cytetro.cytetro.home.adapter.PurchasedWorksAdapter
import com.cytetro.cytetro.home.bean.MinePurchaseBean
import com.cytetro.cytetro.home.bean.WorkChainInfoBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.IPDetailContract
import com.cytetro.cytetro.home.presenter.IPDetailPresenter
import com.cytetro.cytetro.home.view.PicSelect3TitleActivity
import com.cytetro.cytetro.net.ErrorStatus
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.widget.hoverdecoration.GridStagNormalSpacingItemDecoration
import kotlinx.android.synthetic.main.fragment_home_without_footer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IPWorksListFragment : BaseIPListFragment(), IPDetailContract.View {
    /**
     * Picks the list. lazyLoad handles "4", "1", "2" and "我拥有的", and any other value makes it
     * request nothing.
     */
    private var type: String? = null
    private var param2: String? = null

    lateinit var mAdapter: HomeOnSaleWorksAdapter
    lateinit var mPurchasedAdapter: PurchasedWorksAdapter
    /**
     * Filled in initView from param2.toString(), so a missing param2 becomes the text "null"
     * rather than an empty string.
     */
    private var ip_id = ""
    private var isOther = false // 是否在查看其他用户的页面
    /**
     * Holds the post id from the most recent like tap, so showError can find that item again when
     * the like call fails with code 1007.
     */
    var mLikePostId: String = ""

    companion object {

        /**
         * The keys written here must match the ones onCreate reads. isOther defaults to false,
         * which means viewing one's own page.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, isOther: Boolean = false) =
            IPWorksListFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                    putBoolean("is_other", isOther)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString("param1")
            param2 = it.getString("param2")
            isOther = it.getBoolean("is_other")
        }
        // The guard stops a second register call, since EventBus refuses to register the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Created on first use, which is the attachView call in initView.
     */
    val mPresenter: IPDetailPresenter by lazy { IPDetailPresenter() }
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_without_footer
    }

    override fun initView() {
        mPresenter.attachView(this)
        ip_id = param2.toString()
        // Starts at page 1 so the first request and any empty result agree on the index.
        setPageIndex(1)
    }

    override fun lazyLoad() {
        // Resetting here makes every lazy load start again from the first page, whatever earlier
        // load-more calls advanced it to.
        setPageIndex(1)
        when (type) {
            "4" -> {
                mPresenter.getIPDetailWorksList(ip_id, getPageIndex(), 10)
            }

            "1" -> {
                mPresenter.getMineMyCreateWorksList(
                    ip_id,
                    getPageIndex(),
                    10,
                    if (isOther) "visite_other" else "",
                )
            }

            "2" -> {
                mPresenter.getMineMyLikeWorksList(ip_id, getPageIndex(), 10)
            }

            "我拥有的" -> {
                mPresenter.getMinePurchasedWorksList(ip_id, getPageIndex(), 10)
            }
        }
        // The status-view calls in the callbacks use "?.", so nothing is shown while this is still
        // null.
        mLayoutStatusView = multipleStatusView
    }

    /**
     * Only reached for type "4". An empty page gets the custom empty state with no button, and any
     * other type here gets the plain empty view.
     */
    override fun getIPDetailWorksListSuccess(worksListBean: WorksListBean) {
        super.getIPDetailWorksListSuccess(worksListBean)
        if (worksListBean.list.isNullOrEmpty()) {
            setPageIndex(1)
            if (type == "4") {
                mLayoutStatusView?.showScrollCustomGotoError(
                    R.drawable.empty_state_06,
                    "暂时还没有内容哦～",
                    null,
                    null,
                )
            } else {
                mLayoutStatusView?.showEmpty()
            }
        } else {
            mLayoutStatusView?.showContent()
            setRefresh(false)
            initRecycler(worksListBean)
            // With page 1 shown, the next load-more request asks for page 2.
            setPageIndex(2)
        }


    }

    /**
     * Handles the first page for created and liked works. When it is empty, another user's page
     * gets a plain message, and one's own page gets a button. For "1" the button opens
     * PicSelect3TitleActivity, and for "2" it posts an event asking the main activity to show its
     * recommend page. Any other type leaves the status view as it was.
     */
    private fun setFirstData(worksListBean: WorksListBean?) {
        if (worksListBean?.list.isNullOrEmpty()) {
            setPageIndex(1)
            // The empty state is drawn only while the fragment is attached to an activity.
            if (isAdded) {
                if (isOther) {
                    mLayoutStatusView?.showScrollCustomGotoError(
                        R.drawable.empty_state_06,
                        "暂时还没有内容哦～",
                        null,
                        null,
                    )
                } else {
                    if (type == "1") {
                        mLayoutStatusView?.showScrollCustomGotoError(
                            R.drawable.empty_state_09,
                            "你还没有发布作品哦～",
                            "去发布",
                        ) {
                            val it = Intent(
                                activity, PicSelect3TitleActivity::class.java
                            )
                            startActivity(it)
                        }
                    } else if (type == "2") {
                        mLayoutStatusView?.showScrollCustomGotoError(
                            R.drawable.empty_state_11,
                            "还没有喜欢的作品哦~",
                            "去逛逛",
                        ) {
                            EventBus.getDefault()
                                .post(MainActivityActionEvent(MainActivityActionEvent.PAGE_ON_RECOMMEND))
                        }
                    }
                }
            }

        } else {
            mLayoutStatusView?.showContent()
            setRefresh(false)
            // The bean cannot be null here, because a null bean made isNullOrEmpty true and took
            // the empty branch.
            initRecycler(worksListBean!!)
            setPageIndex(2)
        }
    }

    /**
     * Same flow as the works version, but for owned items. One's own empty list gets a button that
     * asks the main activity to show its on-sale page.
     */
    private fun setFirstData(bean: MinePurchaseBean?) {
        if (bean?.list.isNullOrEmpty()) {
            setPageIndex(1)
            if (isOther) {
                mLayoutStatusView?.showScrollCustomGotoError(
                    R.drawable.empty_state_06,
                    "暂时还没有内容哦～",
                    null,
                    null,
                )
            } else {
                mLayoutStatusView?.showScrollCustomGotoError(
                    R.drawable.empty_state_10,
                    "还没有藏品哦~",
                    "去逛逛",
                ) {
                    EventBus.getDefault()
                        .post(MainActivityActionEvent(MainActivityActionEvent.PAGE_ON_SALE))
                }
            }
        } else {
            mLayoutStatusView?.showContent()
            setRefresh(false)
            initRecyclerPurchase(bean!!)
            setPageIndex(2)
        }
    }

    override fun getMineMyCreateWorksListSuccess(bean: WorksListBean) {
        setFirstData(bean)
    }

    /**
     * Called on every first-page success, so it must be harmless to repeat. The layout manager is
     * replaced each time, but the spacing decoration is added only once.
     */
    private fun setRecycler() {
        val mStaggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE, items are not moved between the two spans to close gaps, which
        // keeps positions stable while pages are appended.
        mStaggeredGridLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        if (recycler.itemDecorationCount == 0) {
            val margin: Int =
                DisplayManagerUtil.dip2px(requireContext(), 10f)
            val divider = GridStagNormalSpacingItemDecoration(
                2,
                margin,
                includeEdge = true
            )
            recycler.addItemDecoration(divider)
        }
        recycler.layoutManager = mStaggeredGridLayoutManager
    }


    private fun initRecycler(bean: WorksListBean) {
        setRecycler()
        val list = bean.list
        // The adapter gets its own ArrayList copy of the page, so later addData calls change that
        // copy and not the bean's list.
        mAdapter = activity?.run {
            type?.let { HomeOnSaleWorksAdapter(java.util.ArrayList(list), it) }
        }!!

        //加载更多
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // The flag blocks a second page request until loadMoreData clears it when the result
            // arrives.
            if (!getLoadingMore()) {
                setLoadingMore(true)
                when (type) {
                    "4" -> {
                        mPresenter.loadMoreIPDetailWorksList(
                            ip_id,
                            getPageIndex(),
                            10
                        )
                    }

                    "1" -> {
                        mPresenter.loadMoreMineMyCreateWorksList(
                            ip_id,
                            getPageIndex(),
                            10,
                            if (isOther) "visite_other" else "",
                        )
                    }

                    "2" -> {
                        mPresenter.loadMoreMineMyLikeWorksList(
                            ip_id,
                            getPageIndex(),
                            10
                        )
                    }
                }
            }
        }

        // A post that is already liked (is_like == 1) is unliked, and any other value adds a like.
        // Both calls send the current user id from MMKVUtil.
        mAdapter.setOnLikeListener { post_id, is_like ->
            mLikePostId = post_id
            if (is_like == 1) {
                mPresenter.deleteDynamicLike(post_id, "0", MMKVUtil.getUserId())
            } else {
                mPresenter.addDynamicLike(post_id, "0", MMKVUtil.getUserId())
            }
        }

        recycler.adapter = mAdapter
    }

    fun initRecyclerPurchase(bean: MinePurchaseBean) {
        setRecycler()
        val list = bean.list
        mPurchasedAdapter = activity?.run {
            type?.let { PurchasedWorksAdapter(java.util.ArrayList(list), it) }
        }!!

        //加载更多
        mPurchasedAdapter.loadMoreModule.setOnLoadMoreListener {
            if (!getLoadingMore()) {
                setLoadingMore(true)
                when (type) {
                    "我拥有的" -> {
                        mPresenter.loadMoreMinePurchasedWorksList(
                            ip_id,
                            getPageIndex(),
                            10
                        )
                    }
                }
            }
        }

        mPurchasedAdapter.setOnItemClickListener { adapter, view, position ->
            if (type == "我拥有的" && isOther && mPurchasedAdapter.data[position].work_info.work_type != 2) {
                activity?.let {
                    IntentUtils.intentToWorkDetailActivity(
                        it,
                        mPurchasedAdapter.data[position].work_info.work_id.toString(),
                        mPurchasedAdapter.data[position].work_info.work_type
                    )
                }
            } else {
                if (mPurchasedAdapter.data[position].work_info.work_type == 2) {
                    mPurchasedAdapter.data[position].work_info.work_id?.let {
                        IntentUtils.intentToComicDetailActivity(activity!!, it)
                    }
                } else {
                    activity?.let {
                        IntentUtils.intentToChainInfoActivityWithItemNO(
                            it,
                            mPurchasedAdapter.data[position].work_info.work_id.toString(),
                            mPurchasedAdapter.data[position].chain_info.item_id.toString(),
                            mPurchasedAdapter.data[position].chain_info.item_no.toString()
                        )
                    }
                }
            }
        }

        mPurchasedAdapter.setOnLikeListener { post_id, is_like ->
            mLikePostId = post_id
            if (is_like == 1) {
                mPresenter.deleteDynamicLike(post_id, "0", MMKVUtil.getUserId())
            } else {
                mPresenter.addDynamicLike(post_id, "0", MMKVUtil.getUserId())
            }
        }

        recycler.adapter = mPurchasedAdapter
    }

    override fun loadMoreMinePurchasedWorksListSuccess(bean: MinePurchaseBean) {
        super.loadMoreMinePurchasedWorksListSuccess(bean)
        loadMoreData(bean)
    }

    override fun loadMoreIPDetailWorksListSuccess(worksListBean: WorksListBean) {
        loadMoreData(worksListBean)
    }

    /**
     * Appends one load-more page. An empty page ends load-more, and a full one is added and moves
     * the index on. For example, after page 2 arrives the index goes from 2 to 3, while an empty
     * page 3 leaves it at 3.
     */
    private fun loadMoreData(worksListBean: WorksListBean) {
        setLoadingMore(false)
        // A load-more result that arrives before any adapter exists only clears the loading flag.
        if (::mAdapter.isInitialized) {
            val list = worksListBean.list

            if (list.isNullOrEmpty()) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
                // Casts the page to ArrayList before adding it to the adapter.
                mAdapter.addData(list as java.util.ArrayList<WorkItemBean>)
                setPageIndex(getPageIndex() + 1)
            }
        }
    }

    /**
     * The purchased-list version works the same way, on mPurchasedAdapter and WorkChainInfoBean
     * items.
     */
    private fun loadMoreData(bean: MinePurchaseBean) {
        setLoadingMore(false)
        if (::mPurchasedAdapter.isInitialized) {
            val list = bean.list

            if (list.isNullOrEmpty()) {
                mPurchasedAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mPurchasedAdapter.loadMoreModule.loadMoreComplete()
                mPurchasedAdapter.addData(list as java.util.ArrayList<WorkChainInfoBean>)
                setPageIndex(getPageIndex() + 1)
            }
        }
    }

    override fun getMinePurchasedWorksListSuccess(worksListBean: MinePurchaseBean) {
        super.getMinePurchasedWorksListSuccess(worksListBean)
        setFirstData(worksListBean)
    }

    override fun loadMoreMineMyCreateWorksListSuccess(bean: WorksListBean) {
        super.loadMoreMineMyCreateWorksListSuccess(bean)
        setLoadingMore(false)
        loadMoreData(bean)
        // Logs the size of the page just received.
        LogUtils.e("aaaapage_index", bean.list.size.toString())
    }

    override fun loadMoreMineMyLikesWorksListSuccess(bean: WorksListBean) {
        super.loadMoreMineMyLikesWorksListSuccess(bean)
        setLoadingMore(false)
        loadMoreData(bean)
    }

    override fun getMineMyLikesWorksListSuccess(bean: WorksListBean) {
        super.getMineMyLikesWorksListSuccess(bean)
        setFirstData(bean)
    }


    /**
     * A network error shows a no-network view whose retry uses mRetryClickListener. Codes 1007 and
     * 1008 leave the current view in place, and every other code shows the error page.
     */
    override fun showError(msg: String, errorCode: Int) {
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
                mLayoutStatusView?.showNoNetwork(mRetryClickListener)
            }

            // On 1007, every item whose id matches the last liked post has is_like set back to 0
            // in both adapters, and both are notified.
            1007 -> {
                if (::mAdapter.isInitialized && mAdapter.data != null && mAdapter.data.size > 0) {
                    for (i in mAdapter.data) {
                        if (i.work_id == mLikePostId) {
                            i.`is_like` = 0
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
                if (::mPurchasedAdapter.isInitialized && mPurchasedAdapter.data != null && mPurchasedAdapter.data.size > 0) {
                    for (i in mPurchasedAdapter.data) {
                        if (i.work_info.work_id == mLikePostId) {
                            i.work_info.`is_like` = 0
                        }
                    }
                    mPurchasedAdapter.notifyDataSetChanged()
                }
            }

            1008 -> {
                // 不显示错误页
            }

            else -> {
                mLayoutStatusView?.showError()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter no longer calls back into this fragment once it is
        // destroyed.
        mPresenter.detachView()
    }

    /**
     * Delivered on the main thread. It drops every item with the deleted work's id from the works
     * adapter and redraws only if something was actually removed. The purchased adapter is not
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeleteWorkEvent?) {
        if (event != null && ::mAdapter.isInitialized) {
            if (mAdapter.data.removeAll { it.work_id == event.work_id }) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
