/*
 * Shows the works going on sale for one calendar date and hour as a paged list, loaded through
 * SaleCalendarPresenter. initData reads the hour and NavBean from the intent. initView attaches
 * the presenter and starts the first load. The presenter answers through the get, load-more and
 * error callbacks, which stop the refresh layout's spinners and fill or extend the adapter.
 * Setting a reminder stores the row index first, and the success callback uses it to update that
 * row and broadcast the change.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Parcelable

import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.event.MsgSetNoticeEvent
import com.cytetro.cytetro.home.adapter.SaleDateListAdapter
import com.cytetro.cytetro.home.bean.NavBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.HomeSaleCalendarContract
import com.cytetro.cytetro.home.presenter.SaleCalendarPresenter
import com.cytetro.cytetro.util.DateUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

import org.greenrobot.eventbus.EventBus

class SaleCalendarDateDetailActivity : BaseRefreshActivity(), HomeSaleCalendarContract.View {
    private val mPresenter by lazy { SaleCalendarPresenter() }
    lateinit var mAdapter: SaleDateListAdapter
    lateinit var nav_bean: NavBean
    /**
     * Row index of the last reminder request, kept because setUserSaleNoticeSuccess receives no
     * position of its own.
     */
    var position = 0

    companion object {
        const val NAV_BEAN = "NAV_BEAN"
        const val TIME = "time"
        const val HOUR = "hour"
    }

    var time = ""
    var hour = ""

    var nav_id = ""

    override fun refreshData() {
            findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()
            nav_id = nav_bean.id.toString()
            // Requests pageIndex with a page size of 10; nav_bean must already be set from the
            // intent, since a lateinit read before assignment throws.
            mPresenter.getDateList(nav_id, hour, pageIndex, 10)
    }

    override fun loadMoreData() {
            nav_id = nav_bean.id.toString()
            mPresenter.loadMoreDateList(nav_id, hour, pageIndex, 10)
    }

    override fun getTitleText(): String {
        // Example: with hour "10" the title ends in " 10:00发售" after the formatted date from
        // nav_bean.title.
        return DateUtils.getDateForCalendarDetail(nav_bean.title) + " " + hour + ":00" + "发售"
    }

    override fun initData() {
        // Both extras are optional here; a missing HOUR leaves hour empty, and a missing NAV_BEAN
        // leaves nav_bean unassigned.
        if(intent.getStringExtra(HOUR) != null) {
            hour = "${intent.getStringExtra(HOUR)}"
        }
        if (intent.getParcelableExtra<Parcelable>(NAV_BEAN) != null) {
            nav_bean = intent.getParcelableExtra<Parcelable>(NAV_BEAN) as NavBean
        }
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)

        // Runs during initView, so initData must already have filled hour and nav_bean.
        refreshData()
        setStaggerRecycler()
    }

    override fun start() {

    }

    override fun getDateListDataSuccess(worksListBean: WorksListBean) {
        setRefresh(false)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        initRecyclerView(findViewById<RecyclerView>(R.id.recycler_recommend), worksListBean)
    }

    override fun loadMoreDateListDataSuccess(worksListBean: WorksListBean) {
        setLoadingMore(false)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()

        // A load-more that returns before any refresh has built an adapter is dropped.
        if (this@SaleCalendarDateDetailActivity::mAdapter.isInitialized) {
            if (worksListBean.list == null || worksListBean.list.isEmpty()) {
                findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
            }
            else {
                // 上拉加载
                val itemCount = mAdapter.itemCount
                // New rows go after the existing ones; with 10 rows shown, the next batch starts
                // at index 10.
                mAdapter.addItemData(worksListBean.list as ArrayList<WorkItemBean>, itemCount)
            }
        }
    }

    /**
     * 初始化RecyclerView
     * @param recyclerView
     * @param worksListBean
     */
    private fun initRecyclerView(recyclerView: RecyclerView, worksListBean: WorksListBean) {
        // Each successful refresh builds a new adapter from the first page. An empty page shows
        // the empty state and leaves mAdapter and the list as they were.
        if (worksListBean.list.isNotEmpty()) {
            mLayoutStatusView?.showContent()

            mAdapter = SaleDateListAdapter(this, worksListBean.list as ArrayList<WorkItemBean>)

            mAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    // The clicked item is cast to WorkItemBean, and its work_id opens the detail
                    // screen.
                    IntentUtils.intentToWorkDetailActivity(this@SaleCalendarDateDetailActivity,(obj as WorkItemBean).work_id.toString())
                }

            })

            recyclerView.adapter = mAdapter
        }
        else {
            mLayoutStatusView?.showEmpty()
        }
    }

    override fun setUserSaleNoticeSuccess() {
        super<HomeSaleCalendarContract.View>.setUserSaleNoticeSuccess()
        // Uses the index saved by setUserSaleNotice. Marking is_remind as 1 and redrawing only
        // that row avoids reloading the list.
        mAdapter.mData[position].is_remind = 1
        mAdapter.notifyItemChanged(position)
        // 通知该作品已变成“已提醒”
        EventBus.getDefault().post(MsgSetNoticeEvent(mAdapter.mData[position].work_id, position))
        ToastUtils.showToast(this, getString(R.string.set_notify_success))
    }

    fun setUserSaleNotice(position: Int, is_remind: Int) {
        // The index is saved before the request so that the success callback can find the row
        // again.
        this.position = position
        mPresenter.setUserSaleNotice(is_remind.toString(), mAdapter.mData[position].work_id.toString(), "")
    }

    override fun showError(msg: String, errorCode: Int) {
        // Any error ends the refresh and load-more, so neither keeps spinning.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy keeps later presenter results from reaching this
        // finished screen.
        mPresenter.detachView()
    }
}
