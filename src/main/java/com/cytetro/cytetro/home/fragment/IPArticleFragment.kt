/*
 * Shows a paged article list for one IP: `initView` reads `param2` as the IP id and `param1` as
 * the article type, then asks `IPDetailPresenter` for the first page of 10. The presenter replies
 * through `getIPDetailArticleListSuccess`, which builds the adapter or shows the empty state. The
 * adapter's load-more callback requests the next page, and `loadMoreIPDetailArticleListSuccess`
 * either appends it or ends paging. The `pageIndex` and `loadingMore` fields come from
 * `BaseIPListFragment` and are shared by both paths.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.IPCreateListAdapter
import com.cytetro.cytetro.home.bean.IPArticleBean
import com.cytetro.cytetro.home.bean.IPArticleListBean
import com.cytetro.cytetro.home.contract.IPDetailContract
import com.cytetro.cytetro.home.presenter.IPDetailPresenter
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.view.MultipleStatusView
import kotlinx.android.synthetic.main.fragment_home_without_footer.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Use the [IPArticleFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class IPArticleFragment : BaseIPListFragment(), IPDetailContract.View {
    /**
     * Filled from the arguments in onCreate, which runs before initView copies them into `ip_id`
     * and `a_type`.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Rebuilt on each non-empty first-page result, and null before that, so the load-more path
     * uses safe calls.
     */
    private var mAdapter : IPCreateListAdapter? = null

    companion object {
        const val TYPE_CREATE = "1"
        const val TYPE_ACTIVITY = "2"

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            IPArticleFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }


    val mPresenter by lazy { IPDetailPresenter() }

    private var ip_id: String = ""
    private var a_type: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_without_footer
    }

    override fun initView() {
        // toString on a null argument gives the text "null", so this request is still sent when
        // the fragment has no arguments.
        ip_id = param2.toString()
        a_type = param1.toString()
        mPresenter.attachView(this)
        mPresenter.getIPDetailArticleList(ip_id, a_type, pageIndex, 10)
    }

    override fun lazyLoad() {}

    override fun getIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean) {
        super.getIPDetailArticleListSuccess(ipArticleListBean)
        if (ipArticleListBean.list.isNotEmpty()) {
            mLayoutStatusView?.showContent()
            isRefresh = false
            initRecycler(ipArticleListBean)
            // Page 1 is now on screen, so the first load-more asks for page 2; after that,
            // pageIndex grows by one for each non-empty page appended.
            pageIndex = 2
        } else {
            // Resets paging so the next fetch starts from the first page.
            pageIndex = 1
            mLayoutStatusView?.showEmpty()
        }
    }

    private fun initRecycler(ipArticleBean: IPArticleListBean) {
        recycler.layoutManager = LinearLayoutManager(activity)
        // Copies the list into a new ArrayList, so the adapter holds its own mutable list that
        // addData can extend.
        mAdapter = IPCreateListAdapter(ArrayList(ipArticleBean.list))
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // loadingMore is cleared only in loadMoreIPDetailArticleListSuccess, so further
            // load-more callbacks send nothing while a request is pending.
            if (!loadingMore) {
                loadingMore = true
                mPresenter.loadMoreIPDetailArticleList(ip_id, a_type, pageIndex, 10)
            }
        }
        recycler.adapter = mAdapter
        mLayoutStatusView = multipleStatusView
    }

    override fun loadMoreIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean) {
        loadingMore = false
        ipArticleListBean.list.let {
            if (it.isNullOrEmpty()) {
                // An empty page tells the adapter there is nothing more to load; pageIndex stays
                // where it was.
                mAdapter?.loadMoreModule?.loadMoreEnd()
            }else{
                mAdapter?.loadMoreModule?.loadMoreComplete()
                mAdapter?.addData(it as ArrayList<IPArticleBean>)
                pageIndex++
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so presenter callbacks no longer reach this fragment.
        mPresenter.detachView()
    }

}
