/*
 * Shows a paged list of works to pick one to quote, loaded through QuoteComicPresenter for the
 * quote type and preselected id that newInstance puts into the arguments. initView attaches the
 * presenter, reads those arguments and wires the adapter. lazyLoad then fetches page 1, and the
 * adapter's load-more module fetches later pages by raising pageIndex first. Replies reach
 * getQuoteComicSuccess, which replaces the list on page 1 and appends on later pages. Failures go
 * to doError, which rolls pageIndex back so the same page can be retried. Taps go out through
 * onSelectListener, and the host pushes the chosen item back through onSelectChange.
 */
package com.cytetro.cytetro.publish.fragment

import android.os.Bundle
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.publish.adapter.QuoteComicAdapter
import com.cytetro.cytetro.publish.contract.QuoteComicContract
import com.cytetro.cytetro.publish.presenter.QuoteComicPresenter
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import kotlin.jvm.JvmStatic

class QuoteComicFragment() :
    BaseRefreshFragment(), QuoteComicContract.View {

    private val mPresenter by lazy { QuoteComicPresenter() }
    private val mAdapter by lazy { QuoteComicAdapter() }

    /**
     * Stays null until the host sets it, and while null, item taps do nothing.
     */
    var onSelectListener: ((WorkItemBean) ->Unit)? = null

    companion object {
        const val TYPE_SEE = 1
        const val TYPE_HAVE = 2

        private const val KEY_QUOTE_TYPE = "key_quote_type"
        private const val KEY_SELECT_ID = "key_select_id"

        @JvmStatic
        fun newInstance(quoteType: Int, selectId: String): QuoteComicFragment {
            return  QuoteComicFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_QUOTE_TYPE, quoteType)
                    putString(KEY_SELECT_ID, selectId)
                }
            }
        }
    }

    private var quoteType = TYPE_SEE

    private var selectId = ""

    /**
     * Serves both the first load and paging, and the page requested depends only on the current
     * pageIndex.
     */
    override fun refreshData() {
        mPresenter.getQuoteComic(quoteType, pageIndex)
    }

    /**
     * Left empty because paging is driven by the adapter's load-more listener set in initView.
     */
    override fun loadMoreData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        // Bundle.getInt returns 0 for a missing key, so TYPE_SEE is only the fallback when
        // arguments itself is null.
        quoteType = arguments?.getInt(KEY_QUOTE_TYPE) ?: TYPE_SEE
        selectId = arguments?.getString(KEY_SELECT_ID) ?: ""
        // Turning off the refresh layout's load-more leaves the adapter's module as the only
        // paging trigger.
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableLoadMore(false)
        setVerticalRecycler()
        mAdapter.selectId = selectId
        requireView().findViewById<RefreshRecyclerView>(R.id.recycler_recommend).adapter = mAdapter
        // pageIndex is raised before the request. If page 2 fails, doError drops it back to 1, so
        // the next load-more asks for page 2 again.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            pageIndex++
            refreshData()
        }
        // A tap only reports the item and does not move the highlight; the host does that through
        // onSelectChange.
        mAdapter.setOnItemClickListener { _, _, position ->
            onSelectListener?.invoke(mAdapter.data[position])
        }
    }

    override fun lazyLoad() {
        pageIndex = 1
        refreshData()
    }

    override fun getQuoteComicSuccess(worksListBean: WorksListBean) {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh();
        mAdapter.loadMoreModule.loadMoreComplete()
        // Only page 1 chooses between the empty and content states, and later pages are appended
        // even when their list is empty.
        if (pageIndex == 1) {
            if (worksListBean.list.isNullOrEmpty()) {
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
            } else {
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                mAdapter.setNewInstance(worksListBean.list?.toMutableList())
            }
        } else {
            mAdapter.addData(worksListBean.list)
        }
        // Load-more stops only when has_next is 0, and any other value keeps it enabled.
        if (worksListBean.has_next == 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun getQuoteComicError() {
        doError()
    }

    fun onSelectChange(workItemBean: WorkItemBean) {
        // Compares the string form of work_id and redraws the whole list only when the selection
        // actually changes.
        if (mAdapter.selectId != workItemBean.work_id.toString()) {
            mAdapter.selectId = workItemBean.work_id.toString()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Errors reported through the base class roll back paging the same way as presenter errors.
     */
    override fun showError(msg: String, errorCode: Int) {
        super.showError(msg, errorCode)
        doError()
    }

    private fun doError() {
        requireView().findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        // A failed page above 1 keeps the shown items and marks load-more as failed. A failure on
        // page 1 shows the error state instead.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter.loadMoreModule.loadMoreFail()
        } else {
            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attachView call in initView.
        mPresenter.detachView()
    }
}
