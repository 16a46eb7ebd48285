/*
 * Shows a paged list of deal records, with a group header row inserted wherever the year-month of
 * create_time changes. The activity attaches a MinePresenter, which asks for pages of 10 on
 * refresh and load-more and calls back the matching success method. The time field holds the last
 * header's year-month across pages and is reset on refresh.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.DealDetailListBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.item.DslDealDetialListContentItem
import com.cytetro.cytetro.home.item.DslDealDetialListGroupItem
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.view.BaseDslRefreshActivity
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.dslItem

class DealDetailListActivity : BaseDslRefreshActivity() ,
    MineContract.View {

    val mPresenter: MinePresenter by lazy {
        MinePresenter()
    }

    /**
     * Year-month of the most recently added group header; it is reset at the start of
     * getDealDetailListSuccess before the list is rebuilt.
     */
    var time = ""

    override fun initView() {
        super.initView()

        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setBackgroundResource(R.color.white)

        // The presenter must be attached before onRefresh sends the first request, because the
        // response is delivered back to this view.
        mPresenter.attachView(this)
        onRefresh()
    }

    override fun initData() {}

    override fun getTitleString(): String {
        return "交易明细"
    }

    override fun start() {

    }

    override fun onRefresh() {
        super.onRefresh()
        mPresenter.getDealDetailList(loadPage, 10)
    }

    override fun onLoadMore() {
        super.onLoadMore()
        mPresenter.loadMoreDealDetailList(loadPage, 10)
    }

    override fun getDealDetailListSuccess(dealDetailListBean: DealDetailListBean) {

        time = ""
        refreshLayout.finishRefresh()

        // The list is cleared in a render of its own before the new items are added, so a refresh
        // replaces the list instead of appending to it.
        dslAdapter.render {
            resetItem(emptyList())
        }

        dslAdapter.render {
            getDslAdapterItem(dslAdapter, dealDetailListBean)
        }

    }

    override fun loadMoreDealDetailListSuccess(dealDetailListBean: DealDetailListBean) {
        dslAdapter.render {
            // Uses the same grouping as getDslAdapterItem but keeps time from the previous page,
            // so if this page's first record is in the same month, no header is repeated.
            for (bean in dealDetailListBean.list) {
                val temp = TimeStampUtil.transToChineseStringYearMonth(bean.create_time)
                if (temp != time) {
                    dslAdapter.dslItem(DslDealDetialListGroupItem(this@DealDetailListActivity, bean).apply {
                        itemData = bean
                    })
                    time = temp
                }
                dslAdapter.dslItem(DslDealDetialListContentItem(this@DealDetailListActivity, bean).apply {
                    itemData = bean
                })
            }
        }

    }

    /**
     * Adds items straight to dslAdapter and returns its adapterItems. For records dated March,
     * March and April, it adds header, row, row, header, row.
     */
    fun getDslAdapterItem(dslAdapter: DslAdapter, dealDetailListBean: DealDetailListBean): List<DslAdapterItem> {

        for (bean in dealDetailListBean.list) {
            val temp = TimeStampUtil.transToChineseStringYearMonth(bean.create_time)
            // A group header is added whenever the year-month changes
            if (temp != time) {
                dslAdapter.dslItem(DslDealDetialListGroupItem(this, bean))
                time = temp
            }
            dslAdapter.dslItem(DslDealDetialListContentItem(this, bean))
        }
        return dslAdapter.adapterItems
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
