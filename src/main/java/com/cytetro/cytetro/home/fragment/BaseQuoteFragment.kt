/*
 * Shows one of the user's own work lists (liked, wish list, created or purchased) in a picker, and
 * keeps which works are picked in the host QuoteWorksActivity. The "param1" argument chooses the
 * list, "param2" becomes ip_id, and an int argument becomes the work filter; each request asks
 * IPDetailPresenter for 10 items with situation "post_works". The first page goes through
 * setFirstData or initRecyclerWish into initRecycler, which replaces the adapter data and installs
 * the tap handler. Later pages are appended by the loadMore callbacks. The presenter is attached
 * in initView before the first request and detached in onDestroy.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.QuoteWorksAdapter
import com.cytetro.cytetro.home.bean.MinePurchaseBean
import com.cytetro.cytetro.home.bean.WishListBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.IPDetailContract
import com.cytetro.cytetro.home.presenter.IPDetailPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.publish.page.QuoteWorksActivity
import com.angcyo.dsladapter.clearItemDecoration
import com.youth.banner.util.LogUtils
import kotlinx.android.synthetic.main.fragment_quote.*
import org.greenrobot.eventbus.EventBus

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [BaseQuoteFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BaseQuoteFragment : BaseRefreshFragment(), IPDetailContract.View {
    /**
     * One of the QUOTE_* values; any other value, null included, makes refreshData and
     * loadMoreData send no request.
     */
    private var type: String? = null
    private var param2: String? = null
    val mPresenter: IPDetailPresenter by lazy { IPDetailPresenter() }
    private var mAdapter: QuoteWorksAdapter? = null
    var ip_id =""
    /**
     * Overwritten in onCreate whenever arguments exist; Bundle.getInt gives 0 if the key is
     * missing.
     */
    private var workFilterType = 1
    /**
     * Called with the activity's selection when the count reaches the maximum, or when it drops
     * back from the maximum to one below it.
     */
    var mAfterClickListener: (List<WorkItemBean>) -> Unit = {}
    override fun getLayoutId(): Int {
        return R.layout.fragment_quote
    }

    /**
     * Clears the adapter first so the new first page replaces the old items rather than joining
     * them; the reply comes back through one of the get...Success callbacks.
     */
    override fun refreshData() {
        mAdapter?.clearData()
        when (type) {
            QUOTE_MY_LIKE -> mPresenter.getMineMyLikeWorksList(
                ip_id,
                pageIndex,
                10,
                situation = "post_works",
                workType =  workFilterType
            )
            QUOTE_MY_WISH -> mPresenter.getMineWishList(
                pageIndex,
                10,
                situation = "post_works",
                workType =  workFilterType
            )
            QUOTE_MY_WORKS -> mPresenter.getMineMyCreateWorksList(
                ip_id,
                pageIndex,
                10,
                situation = "post_works",
                workType =  workFilterType
            )
            QUOTE_MY_PURCHASED -> mPresenter.getMinePurchasedWorksList(
                ip_id,
                pageIndex,
                10,
                situation = "post_works",
                workType =  workFilterType
            )
        }
    }

    /**
     * Sends the current pageIndex as it is; this method does not change it. Results arrive in the
     * loadMore...Success callbacks.
     */
    override fun loadMoreData() {
        when (type) {
            QUOTE_MY_LIKE -> mPresenter.loadMoreMineMyLikeWorksList(ip_id, pageIndex, 10, situation = "post_works",
                workType =  workFilterType)
            QUOTE_MY_WISH -> mPresenter.loadMoreMineWishList(pageIndex, 10, situation = "post_works",
                workType =  workFilterType)
            QUOTE_MY_WORKS -> mPresenter.loadMoreMineMyCreateWorksList(ip_id, pageIndex, 10, situation = "post_works",
                workType =  workFilterType)
            QUOTE_MY_PURCHASED -> mPresenter.loadMoreMinePurchasedWorksList(ip_id, pageIndex, 10, situation = "post_works",
                workType =  workFilterType)
        }
    }

    /**
     * Reads the list type, the ip id and the work filter before initView runs, which uses them for
     * the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString("param1")
            param2 = it.getString("param2")
            workFilterType = it.getInt(QUOTE_TYPE_FILTER_WORK)
        }
    }

    override fun onStart() {
        super.onStart()
        if (EventBus.getDefault().isRegistered(this))  EventBus.getDefault().register(this)
    }

    /**
     * The order matters: the presenter is attached and mLayoutStatusView assigned before
     * refreshData, so the callbacks can update the view and the status layout.
     */
    override fun initView() {
        rl_list_with_refresh.setBackgroundResource(R.color.background)

        mPresenter.attachView(this)
        setStaggerRecycler()
        recycler_recommend.clearItemDecoration()
        // Kotlin's toString on a null String? gives the text "null", so a missing "param2" is sent
        // as that text.
        ip_id = param2.toString()
        mLayoutStatusView = multipleStatusView
        // When the host is not a QuoteWorksActivity the adapter starts from an empty list.
        val list =  (activity as? QuoteWorksActivity)?.getSelectWorks() ?: emptyList()
        mAdapter = QuoteWorksAdapter(list)
        recycler_recommend.adapter = mAdapter
        white_mask.visibility = View.VISIBLE
        refreshData()
    }

    /**
     * Only logs; the first load is started from initView instead.
     */
    override fun lazyLoad() {
        LogUtils.e("aaaaaalazyLoad")
    }

    /**
     * The created, purchased and liked lists share the first-page handling in setFirstData.
     */
    override fun getMineMyCreateWorksListSuccess(worksListBean: WorksListBean) {
        setFirstData(worksListBean)
    }

    override fun getMinePurchasedWorksListSuccess(worksListBean: MinePurchaseBean) {
        setFirstData(worksListBean)
    }

    override fun getMineMyLikesWorksListSuccess(worksListBean: WorksListBean) {
        setFirstData(worksListBean)
    }

    /**
     * Same shape as setFirstData, but wish entries are unwrapped by initRecyclerWish. An empty
     * first page sets paging back to 1 and shows the empty state.
     */
    override fun getMineWishListSuccess(worksListBean: WishListBean) {
        swipe_refresh_layout.finishRefresh()
        if (worksListBean.list.isNotEmpty()) {
            getMLayoutStatusView()?.showContent()
            setRefresh(false)
            initRecyclerWish(worksListBean, recycler_recommend)
        } else {
            setPageIndex(1)
            getMLayoutStatusView()?.showEmpty()
        }
    }


    /**
     * Appends a further page; an empty page marks the end, so no further load-more is offered. The
     * has-next field of the reply is not checked.
     */
    override fun loadMoreMineMyCreateWorksListSuccess(bean: WorksListBean) {
        super.loadMoreMineMyCreateWorksListSuccess(bean)
        swipe_refresh_layout.finishLoadMore()
        if (bean.list.isNotEmpty()) {
            mAdapter?.addData(bean.list as ArrayList<WorkItemBean>)
        } else {
            swipe_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun loadMoreMineMyLikesWorksListSuccess(bean: WorksListBean) {
        super.loadMoreMineMyLikesWorksListSuccess(bean)
        swipe_refresh_layout.finishLoadMore()

        if (bean.list.isNotEmpty()) {
            mAdapter?.addData(bean.list as ArrayList<WorkItemBean>)
        } else {
            swipe_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Purchase entries wrap the work in work_info, so each is unwrapped before it is appended.
     */
    override fun loadMoreMinePurchasedWorksListSuccess(bean: MinePurchaseBean) {
        super.loadMoreMinePurchasedWorksListSuccess(bean)
        swipe_refresh_layout.finishLoadMore()
        if (bean.list.isNotEmpty()) {
            val list = mutableListOf<WorkItemBean>()
            bean.list.forEach {
                list.add(it.work_info)
            }
            mAdapter?.addData(list)
        } else {
            swipe_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Copies each entry's author onto its work before appending, the same way initRecyclerWish
     * does, so appended and first-page items carry the same data.
     */
    override fun loadMoreMineWishListSuccess(bean: WishListBean) {
        swipe_refresh_layout.finishLoadMore()
        if (bean.list.isNotEmpty()) {
            val list = mutableListOf<WorkItemBean>()
            bean.list.forEach {
                it.work.author = it.author
                list.add(it.work)
            }
            mAdapter?.addData(list)
        } else {
            swipe_refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Shows content and builds the list when the page has items; on null or empty it resets paging
     * to 1 and shows the empty state. Both paths finish the refresh animation first.
     */
    private fun setFirstData(worksListBean: WorksListBean?) {
        swipe_refresh_layout.finishRefresh()
        if (worksListBean?.list != null && worksListBean.list.isNotEmpty()) {
            getMLayoutStatusView()?.showContent()
            setRefresh(false)
            initRecycler(worksListBean, recycler_recommend)
        } else {
            setPageIndex(1)
            getMLayoutStatusView()?.showEmpty()
        }
    }

    /**
     * Overload for purchase replies: each entry's work_info is collected before the shared
     * initRecycler.
     */
    private fun setFirstData(worksListBean: MinePurchaseBean?) {
        swipe_refresh_layout.finishRefresh()
        if (worksListBean?.list != null && worksListBean.list.isNotEmpty()) {
            getMLayoutStatusView()?.showContent()
            setRefresh(false)
            val s = mutableListOf<WorkItemBean>()
            worksListBean.list.forEach {
                s.add(it.work_info)

            }
            initRecycler(s, recycler_recommend)
        } else {
            setPageIndex(1)
            getMLayoutStatusView()?.showEmpty()
        }
    }


    /**
     * Syncs the bottom bar with the current selection, replaces the adapter data, then sets a tap
     * handler that toggles selection against getSelectMax1. For example, with a maximum of 3 and 2
     * picked, tapping a new work adds it, the count reaches 3, the listener fires and isMaxSelect
     * becomes true. Tapping an unpicked work while 3 are picked does nothing. Tapping a picked
     * work removes it, the count becomes 2 (3 - 1), and the listener fires again.
     */
    private fun initRecycler(beans: List<WorkItemBean>, recycler: RecyclerView) {


        //显示字
        if ((activity as QuoteWorksActivity).getSelectWorksSize() == 0) {
            (activity as QuoteWorksActivity).setBottomTipShow()
        } else {
            (activity as QuoteWorksActivity).setBottomText((activity as QuoteWorksActivity).getSelectWorksSize())
        }
        // The cast needs a runtime ArrayList; the lists built in this class with mutableListOf are
        // ArrayLists on the JVM.
        mAdapter?.setNewInstance(beans as ArrayList<WorkItemBean>)
        mAdapter?.setOnItemClickListener{adapter, view, position ->
            val workItemBean: WorkItemBean? = mAdapter?.getItem(position)
            // Taken before any change, so it decides whether an unpicked work may still be added.
            val isMaxSelect: Boolean = (activity as QuoteWorksActivity).getSelectWorksSize() >= (activity as QuoteWorksActivity).getSelectMax1()
            var index: Int = getSelectIndex((activity as QuoteWorksActivity).getSelectWorks(), workItemBean)
            if (index != -1) {
                (activity as QuoteWorksActivity).removeSelectWorks(index)
                if ((activity as QuoteWorksActivity).getSelectWorksSize() == (activity as QuoteWorksActivity).getSelectMax1() - 1) {
                    mAfterClickListener((activity as QuoteWorksActivity).getSelectWorks())
                }
                mAdapter?.isMaxSelect = (activity as QuoteWorksActivity).getSelectWorksSize() >= (activity as QuoteWorksActivity).getSelectMax1()
                mAdapter?.notifyDataSetChanged()
            } else {
                if (!isMaxSelect) {
                    (activity as QuoteWorksActivity).addSelectWork(workItemBean)
                    if ((activity as QuoteWorksActivity).getSelectWorksSize() >= (activity as QuoteWorksActivity).getSelectMax1()) {
                        mAfterClickListener((activity as QuoteWorksActivity).getSelectWorks())
                    }
                    mAdapter?.isMaxSelect = (activity as QuoteWorksActivity).getSelectWorksSize() >= (activity as QuoteWorksActivity).getSelectMax1()
                    mAdapter?.notifyDataSetChanged()
                }
            }
            // Runs after every tap, including ignored ones: it shows the tip when nothing is
            // picked and the count otherwise.
            if ((activity as QuoteWorksActivity).getSelectWorksSize() == 0) {
                (activity as QuoteWorksActivity).setBottomTipShow()
            } else {
                (activity as QuoteWorksActivity).setBottomText((activity as QuoteWorksActivity).getSelectWorksSize())
            }
        }
    }

    /**
     * Linear search by work_id; returns the first match, so a duplicate id resolves to the
     * earliest entry, or -1 when none matches.
     */
    private fun getSelectIndex(list: List<WorkItemBean>, item: WorkItemBean?): Int {
        var i = 0
        while (i < list.size) {
            if (list[i].work_id == item?.work_id) {
                return i
            }
            i++
        }
        return -1
    }



    private fun initRecycler(bean: WorksListBean, recycler: RecyclerView) {
        initRecycler(bean.list, recycler)
    }

    /**
     * Wish entries hold the work and its author apart; the author is copied onto the work before
     * display.
     */
    private fun initRecyclerWish(bean: WishListBean, recycler: RecyclerView) {
        val mutableListOf = mutableListOf<WorkItemBean>()
        bean.list.forEach {
            it.work.author = it.author
            mutableListOf.add(it.work)
        }
        initRecycler(mutableListOf, recycler)
    }


    companion object {
          /**
           * Values for "param1" that choose which list refreshData and loadMoreData request.
           */
          const val QUOTE_MY_WORKS = "my_work"
          const val QUOTE_MY_WISH = "my_wish"
          const val QUOTE_MY_LIKE = "my_like"
          const val QUOTE_MY_PURCHASED = "my_purchase"
          const val QUOTE_TYPE_FILTER_WORK = "quote_type_filter_work"

        /**
         * param1 is one of the QUOTE_* types, param2 is stored as ip_id, and quoteType becomes
         * workFilterType.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, quoteType: Int): BaseQuoteFragment {
            return BaseQuoteFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                    putInt(QUOTE_TYPE_FILTER_WORK, quoteType)
                }
            }
        }
    }

    fun setAfterClickListener(listener: (List<WorkItemBean>) -> Unit){
        mAfterClickListener = listener
    }
    /**
     * Only the size of beans is used: it sets the adapter's maximum flag against the host's limit
     * and redraws every row.
     */
    fun setListSelected(beans:  List<WorkItemBean>){
        mAdapter?.isMaxSelect = beans.size >= (activity as QuoteWorksActivity).getSelectMax1()
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * Detaches the presenter so that late replies do not call back into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
