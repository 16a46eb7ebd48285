/*
 * Shows one sale-calendar listing as a two-column grid, where each hour has a sticky header
 * followed by that hour's work cards. lazyLoad and pull-to-refresh both call refresh, which clears
 * the adapter and asks the presenter for data keyed by navBean's id. The presenter answers through
 * setFirstData, which builds the list, or through showError. Remind results look up the card whose
 * tag equals likeWorkId and set its is_remind flag, then redraw it. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.NavBean
import com.cytetro.cytetro.home.bean.SaleCalendarBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.home.contract.HomeSaleCalendarContract
import com.cytetro.cytetro.home.presenter.SaleCalendarPresenter
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.pushservice.PhonePushHelper
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ToastUtils
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.HoverItemDecoration
import com.angcyo.dsladapter.dslItem
import com.angcyo.dsladapter.dslSpanSizeLookup
import com.angcyo.dsladapter.findItemByTag
import kotlinx.android.synthetic.main.fragment_sale_date_list.*

class SaleDateListFragment : BaseFragment(), HomeSaleCalendarContract.View {

    private var title: String? = null
    // Read from the "param2" argument. While it is null, refresh requests nothing. GroupMoreClick
    // forwards it as the "NAV_BEAN" extra.
    internal var navBean: NavBean? = null
    private val mPresenter by lazy { SaleCalendarPresenter() }

    // Must hold a work_id as a string to match a card's itemTag; both remind callbacks look the
    // card up by this value.
    var likeWorkId = ""
    var hoverItemDecoration: HoverItemDecoration = HoverItemDecoration()
    var dslAdapter: DslAdapter = DslAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are only present when the fragment was built through newInstance, which uses
        // these same two keys.
        arguments?.let {
            title = it.getString("param1")
            navBean = it.getParcelable("param2")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sale_date_list
    }

    override fun initView() {
        mPresenter.attachView(this)
        swipe_refresh_layout.setOnRefreshListener { refresh() }
        swipe_refresh_layout.setEnableLoadMore(false)
    }

    override fun lazyLoad() {
        refresh()
    }

    private fun refresh() {
        navBean?.let {
            // Cleared first because each response renders new items into this same adapter;
            // without this step, groups would appear twice after a refresh.
            dslAdapter.clearAllItems()
            mPresenter.requestData(it.id.toString())
        }
    }

    override fun setFirstData(saleCalendarBean: SaleCalendarBean) {
        initRecycleView(saleCalendarBean)
        // Stops the pull-to-refresh spinner only after the list has been rebuilt.
        swipe_refresh_layout.finishRefresh()
    }

    private fun initRecycleView(saleCalendarBean: SaleCalendarBean) {
        // One hour per group, in list order, so hoverItemList[groupIndex] lines up with the header
        // rendered for that group.
        val hoverItemList = arrayListOf<Any?>()
        for (sale in saleCalendarBean.list) {
            hoverItemList.add(sale.hour)
        }

        val manager = object : GridLayoutManager(context, 2) {}
        // The span lookup comes from the adapter, so each item's itemSpanCount decides its width;
        // work items take one of the two columns.
        manager.spanSizeLookup = manager.dslSpanSizeLookup(dslAdapter)
        rv_sale_date_list.layoutManager = manager
        hoverItemDecoration.attachToRecyclerView(rv_sale_date_list)

        dslAdapter.dslAdapterStatusItem.onBindStateLayout = { itemHolder, state ->
            when (state) {
                // Only state 1 gets custom empty-view text; other states keep the layout's own
                // content.
                1 -> {
                    itemHolder.tv(R.id.empty_view_tv)?.text = "还没有作品发售哦，看看下一天吧"
                }
            }
        }
        dslAdapter.render {
            saleCalendarBean.list.forEachIndexed { groupIndex, sale ->
                // Hour header of each group, spanning the whole row
                dslItem(R.layout.item_sale_date_group_head) {
                    itemIsGroupHead = true
                    itemIsHover = true
                    itemSpanCount = -1
                    itemData = hoverItemList[groupIndex]
                    // The handler keeps the bean and indices rather than the item, so it reads the
                    // group's total and hour at click time.
                    itemClick = GroupMoreClick(saleCalendarBean, groupIndex, this@SaleDateListFragment)
                    itemBindOverride = { itemHolder, _, _, _ ->
                        itemHolder.tv(R.id.work_hour)?.text = sale.hour
                    }
                }
                sale.works.forEachIndexed { index, work ->
                    dslItem(R.layout.item_sale_date_work) {
                        // The tag is the work_id as a string, which is what
                        // findItemByTag(likeWorkId) matches. Header items carry no tag, so only
                        // work cards are found.
                        itemTag = work.work_id.toString()
                        itemData = work
                        itemClick = WorkDetailClick(this@SaleDateListFragment, saleCalendarBean, groupIndex, index)
                    }
                }
            }
        }
        rv_sale_date_list.adapter = dslAdapter

        swipe_refresh_layout.setOnRefreshListener { refresh() }
    }

    // Returns true when push is off and the settings dialog was shown, so callers can stop;
    // returns false when push is already on.
    internal fun showPushOpenDialog(): Boolean {
        val isPhonePushOpen = PhonePushHelper.isPhonePushOpen()
        if (!isPhonePushOpen) {
            // 系统通知权限没有打开
            DialogUtil.showDialog(
                requireContext(), "通知权限", "该操作需要开启通知权限，请前往设置", "去设置", "取消", true
            ) { PushSettingsDialogAction(it) }
        }
        return !isPhonePushOpen
    }

    override fun setUserSaleNoticeSuccess() {
        super.setUserSaleNoticeSuccess()
        ToastUtils.showToast(activity, getString(R.string.set_notify_success))
        val item = dslAdapter.findItemByTag(likeWorkId)
        // A null item means no card currently has that tag, for example after the list was
        // cleared, and then nothing changes.
        if (item != null) {
            val workItemBean = item.itemData

            (workItemBean as WorkItemBean).is_remind = 1
            item.updateAdapterItem()
        }

    }

    override fun requestTodatMoreData(worksListBean: WorksListBean) {

    }

    override fun showError(msg: String, errorCode: Int) {
        // Error 1006 sets the work's _remind back to 0; other errors end the refresh.
        if (errorCode != 1006) {
            swipe_refresh_layout.finishRefresh()
        }
        if (errorCode == 1006) {
            ToastUtils.showToast(context, "设置提醒失败")
            // Uses the same tag lookup as setUserSaleNoticeSuccess, but sets is_remind back to 0
            // instead of 1.
            val item = dslAdapter.findItemByTag(likeWorkId)
            if (item != null) {
                val workItemBean = item.itemData

                (workItemBean as WorkItemBean).is_remind = 0
                item.updateAdapterItem()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: NavBean) =
            SaleDateListFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putParcelable("param2", param2)
                }
            }
    }

    fun autoRefresh() {
        // Skipped while the fragment is not visible.
        if (isFragmentVisible()) {
            swipe_refresh_layout.autoRefresh()
        }
    }
}
