/*
 * Shows the home comic list using HomeRecommendPresenter. Both refresh and load-more go through
 * requestData, which clears the "no more data" state and asks for page pageIndex with 10 items.
 * getComicListDataSuccess passes each reply to initResult. On page 1 that builds a new adapter or
 * shows the empty state; on later pages it appends, and has_next 0 ends further loading. The first
 * load is started by lazyLoad, and the presenter lives from initView to onDestroyView.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle

import com.cytetro.cytetro.R
import com.cytetro.cytetro.contract.HomeContract
import com.cytetro.cytetro.home.adapter.HomeComicAdapter
import com.cytetro.cytetro.home.bean.ComicListBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.presenter.HomeRecommendPresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

/**
 * A simple [Fragment] subclass.
 * Use the [ComicFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ComicFragment : BaseRefreshFragment(), HomeContract.HomeView {

    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private var mAdapter: HomeComicAdapter? = null
    private val mPresenter by lazy { HomeRecommendPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun refreshData() {
        requestData()
    }

    override fun loadMoreData() {
        // Uses the same request as refresh; initResult tells the two apart only by whether
        // pageIndex is 1.
        requestData()
    }

    override fun initView() {
        mPresenter.attachView(this)
        setGreyBgAndMask()
        setVerticalRecycler()
        // Must be set before the first reply, since initResult and showErrorView call showContent,
        // showEmpty and showDetailError on it.
        mLayoutStatusView = requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
    }

    /**
     * Both refresh and load-more animations are stopped, because the same path serves both kinds
     * of request.
     */
    private fun initResult(comicListBean: ComicListBean) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // 首次加载的情况
        if (pageIndex == 1) {
            if (!comicListBean.list.isNullOrEmpty()) {
                mLayoutStatusView?.showContent()
                initAdapter(comicListBean.list)
            } else {
                mLayoutStatusView?.showEmpty()
            }

        } else {
            // 加载更多
            mAdapter?.addData(comicListBean.list)
        }
        // 如果没有更多数据则提示
        if (comicListBean.has_next == 0) {
            requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    private fun requestData() {
        // Clears the end-of-list state left by an earlier has_next 0, so a refresh can load more
        // pages again.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
        mPresenter.getComicListData(pageIndex, 10)
    }

    override fun lazyLoad() {
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    /**
     *设置Adapter
     */
    private fun initAdapter(datas: List<WorkItemBean>?) {
        // The cast needs a runtime ArrayList; datas is non-null here because initResult checks it
        // first.
        mAdapter = HomeComicAdapter(datas as java.util.ArrayList<WorkItemBean>)
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).setAdapter(mAdapter)
    }

    override fun showErrorView(msg: String, errorCode: String) {
        super.showErrorView(msg, errorCode)
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        // The full error view replaces the list only when no items are shown; otherwise the loaded
        // items stay visible.
        if (mAdapter?.data.isNullOrEmpty()) {
            mLayoutStatusView?.showDetailError(errorCode, msg, mRetryClickListener)
        }
    }

    companion object {
        const val COMIC_LIST_TYPE_HOME = "comic_list_type_home"
        const val COMIC_LIST_TYPE_SEARCH = "comic_list_type_search"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ComicFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ComicFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun getComicListDataSuccess(comicListBean: ComicListBean) {
        initResult(comicListBean)
    }

    override fun loadMoreComicListDataSuccess(comicListBean: ComicListBean) {

    }
}
