/*
 * Shows an IP's works in a two-column staggered grid with paging and a refreshable filter.
 * `initView` sends the first request, with `param2` as the first argument and `isNew` (taken from
 * `param1`) as the second. A non-empty reply sets up the status view, swipe view, grid and
 * adapter. Two triggers can ask for the next page: the adapter's load-more module and a scroll
 * listener. Both share the `loadingMore` flag and `pageIndex`, and `loadMoreIPWorksListSuccess`
 * settles each request. Through `ControlPanelFragment.IController`, `updateStatus` can switch the
 * filter type, which resets paging and reloads from page 1.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.StaggeredWorksListAdapter
import com.cytetro.cytetro.home.bean.IPWorksListBean
import com.cytetro.cytetro.home.contract.IPWorksListContract
import com.cytetro.cytetro.home.presenter.IPWorksListPresenter
import kotlinx.android.synthetic.main.fragment_home_with_panel.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val IS_OTHER = "is_other"
/**
 * A simple [Fragment] subclass.
 * Use the [IPWorksListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class IPWorksListFragment : BaseIPListFragment(), IPWorksListContract.View, ControlPanelFragment.IController {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * getBoolean returns false for a missing key, so this is null only when there are no arguments
     * at all.
     */
    private var isOther: Boolean? = null

    /**
     * Assigned only when the first page arrives with items; every load-more path is set up in that
     * same branch.
     */
    private lateinit var adapter2: StaggeredWorksListAdapter

    private var worksList: View? = null

    /**
     * Set in initRecycler before scrollListener is attached, so onScrolled always finds it
     * initialised.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var mControlPanel: ControlPanelFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            isOther = it.getBoolean(IS_OTHER)
        }
        // Passes this fragment to onIpListener, if one is set, as its controller.
        onIpListener?.receiverListener(this)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment IPWorksListFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, isOther: Boolean) =
            IPWorksListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putBoolean(IS_OTHER, isOther)
                }
            }
    }

    private val ipPresenter : IPWorksListPresenter by lazy { IPWorksListPresenter() }

    private var ipWorksList: MutableList<IPWorksListBean.ListBean>? = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_with_panel
    }

    override fun initView() {
        ipPresenter.attachView(this)
        // isNew starts as param1 and is replaced by the type number in updateStatus; every request
        // sends it as the second argument.
        isNew = param1
        ipPresenter.getIPWorksListRequest(param2.orEmpty(), isNew.orEmpty(), pageIndex, AppConfig.PAGE_SIZE, isOther)
    }

    override fun lazyLoad() {}

    override fun getIPWorksListSuccess(ipWorksListBean: IPWorksListBean) {
        super.getIPWorksListSuccess(ipWorksListBean)
        if (ipWorksListBean.list.isNotEmpty()){
            initStatusView(recycler)
            initSwipeView()
            initRecycler()
            isRefresh = false
            adapter2 = StaggeredWorksListAdapter(ipWorksListBean.list as ArrayList)
            adapter2.openLoadAnimation()  //开启列表加载动画
            // Uses the same loadingMore guard as scrollListener, so only one of the two triggers
            // fires a request at a time.
            adapter2.loadMoreModule.setOnLoadMoreListener {
                if (!loadingMore){
                    loadingMore = true
                    ipPresenter.loadMoreIPWorksListRequest(param2.orEmpty(), isNew.orEmpty(), pageIndex, AppConfig.PAGE_SIZE, isOther)
                }
            }
            recycler.adapter = adapter2
            // Moves pageIndex on to the page after the one just shown.
            pageIndex++
        }else{
            // Clearing the adapter removes old items when a reload for a new type returns nothing.
            recycler.adapter = null
            mLayoutStatusView?.showEmpty()
            pageIndex = 1
        }

    }

    /**
     * Fires when the last visible item reaches the end. For example, 6 attached children plus a
     * first visible position of 14 reaches 20 items, so with 20 items it loads the next page.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            var pastVisibleItems: IntArray? = null
            // Passing null makes the manager allocate one slot per span (two here); only the first
            // span's position is used.
            pastVisibleItems = layoutManager.findFirstVisibleItemPositions(pastVisibleItems)
            if (!loadingMore && visibleItemCount + pastVisibleItems[0] >= totalItemCount) {
                loadingMore = true
                onLoadMore()
            }
        }
    }

    fun onLoadMore() {
        ipPresenter.loadMoreIPWorksListRequest(param2.orEmpty(), isNew.orEmpty(), pageIndex, AppConfig.PAGE_SIZE, isOther)
    }

    override fun loadMoreIPWorksListSuccess(ipWorksListBean: IPWorksListBean) {
        loadingMore = false
        // Nothing is appended and pageIndex stays put, so no further page is requested.
        if (ipWorksListBean.list.isNullOrEmpty()){
            //no more data
            adapter2.loadMoreModule.loadMoreEnd()
        }else{
            //complete this request for more loading
            adapter2.loadMoreModule.loadMoreComplete()
            adapter2.addData(ipWorksListBean.list)
            pageIndex++
        }
    }

    private fun initRecycler() {
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler.layoutManager = layoutManager
        // Removing the listener first stops a second non-empty reload from attaching it twice.
        recycler.removeOnScrollListener(scrollListener)
        recycler.addOnScrollListener(scrollListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        ipPresenter.detachView()
    }

    override fun <T : View?> findViewById(id: Int): T? {
        // Looks views up in the host activity, not in this fragment's layout, and returns null
        // when detached.
        return activity?.findViewById<T>(id)
    }

    override fun updateStatus(type: Int, isNew: Boolean) {
        // Choosing the type already active does nothing, so no reload happens.
        if(this.type != type){
            //change status
            this.type = type
            //re-execute
            isRefresh = true
            this.pageIndex = 1
            this.isNewJing = isNew
            this.isNew = type.toString()
            swipeRefreshLayout.isRefreshing = true
            // A null isOther is sent as true here, unlike the first request, which passes it
            // unchanged.
            ipPresenter.getIPWorksListRequest(param2.orEmpty(), this.isNew.orEmpty(), pageIndex, AppConfig.PAGE_SIZE, isOther
                ?:true)
        }
    }

    /**
     * Left empty; this fragment keeps no listener.
     */
    override fun setListener(listener: ControlPanelFragment.ControlOnListener) {}
}
