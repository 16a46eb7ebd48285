/*
 * Shows the user's rights as a paged, refreshable list, grouped by work. Refresh and load-more ask
 * the presenter for a page of 10 through getLoadPage(). The success callbacks render a header item
 * for each work, then one item per right, and only the last right of each group gets a separator
 * decoration. Tapping a "bookfans_group" right remembers that right, asks for confirmation and
 * posts an exercise request. On success the remembered right is marked, the items are redrawn and
 * a chat screen opens for the returned group id.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.bean.ComicDetailBean
import com.cytetro.cytetro.home.bean.RightExerciseBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.item.DslMinRightItem
import com.cytetro.cytetro.home.item.DslMineRightGroupItem
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.publish.bean.UserWorkRightBean
import com.cytetro.cytetro.publish.bean.UserWorkRightListBean
import com.cytetro.cytetro.publish.bean.WorkRightBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.view.BaseDslRefreshActivity
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.dpi
import com.angcyo.dsladapter.dslItem
import com.google.gson.Gson

class MineRightsListActivity : BaseDslRefreshActivity(), MineContract.View {

    val mPresenter : MinePresenter by lazy { MinePresenter() }
    override fun initData() {
    }

    override fun getTitleString() = "我的权益"

    override fun onInitBaseLayoutAfter() {

    }

    override fun initView() {
        super.initView()
        // The view must be attached before onRefresh() so that the presenter's result has a view
        // to call back into.
        mPresenter.attachView(this)
        onRefresh()

        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setBackgroundResource(R.color.white)

    }

    override fun start() {
    }

    override fun onRefresh() {
        super.onRefresh()

        mPresenter.getUserRightList(getLoadPage(), 10)
    }

    override fun onLoadMore() {
        super.onLoadMore()

        mPresenter.loadMoreUserRightList(getLoadPage(), 10)
    }

    override fun getUserRightListSuccess(userWorkRightListBean: UserWorkRightListBean) {
        super.getUserRightListSuccess(userWorkRightListBean)
        refreshLayout.finishRefresh()
        // Clearing first makes a refresh replace the list rather than add to it, unlike
        // loadMoreUserRightListSuccess.
        dslAdapter.clearAllItems()
        dslAdapter.render {
            getDslAdapterItem(dslAdapter, userWorkRightListBean)
        }

        recyclerView.adapter = dslAdapter
    }

    /**
     * Items are added straight into dslAdapter, and the returned list is the adapter's whole item
     * list. For a work with 3 rights this adds a header and 3 right items, and only the item at
     * index 2 is decorated.
     */
    fun getDslAdapterItem(dslAdapter: DslAdapter, userWorkRightListBean: UserWorkRightListBean): MutableList<DslAdapterItem> {
        for (u in userWorkRightListBean.list) {
            dslAdapter.dslItem(DslMineRightGroupItem(context = this, u))
            for (i in 0 until u.rights.size) {
                dslAdapter.dslItem(DslMinRightItem(context = this, u.rights[i], u) {
                    onItemClick(it, u, u.rights[i])
                }) {
                }.apply {
                    // Only the last right of a group draws the separator decoration
                    if (i == u.rights.size - 1) {
                        itemDecorationColor = getColor(R.color.separator)
                        // 1 * dpi / 2 is a half-dp inset computed in integer arithmetic, so a dpi
                        // of 3 gives 1 pixel.
                        itemBottomInsert = 1 * dpi / 2
                        itemLeftOffset = 16 * dpi
                        itemTopOffset = 8 * dpi
                        itemRightOffset = 16 * dpi
                    }
                }
            }
        }
        return dslAdapter.adapterItems
    }

    /**
     * Holds the right tapped most recently. postRightExerciseSuccess updates whatever this holds
     * when the response arrives, so a later tap replaces it.
     */
    private var currentUpdateRight: WorkRightBean? = null
    private fun onItemClick(
        rightEnName: String,
        u: UserWorkRightBean,
        rightBean: WorkRightBean
    ) {
        currentUpdateRight = rightBean
        // Only "bookfans_group" does anything. Any other name still overwrites currentUpdateRight
        // but triggers no request.
        when (rightEnName) {
            "bookfans_group" -> {
                showJoinGroupDialog(u)
            }

            else -> {
            }
        }

    }

    private fun showJoinGroupDialog(u: UserWorkRightBean) {
        DialogUtil.showDialog(
            this,
            "",
            "确认要加入《${u.work_info?.work_title}》书友群吗？",
            "进群",
            "取消",
            cancelable = true
        ) {
            // The work id falls back to "". If work_info.content is null or fails to parse as a
            // ComicDetailBean, runCatching yields null and the group id becomes "".
            mPresenter.postRightExercise(u.work_info?.work_id ?: "", runCatching { Gson().fromJson(u.work_info?.content, ComicDetailBean::class.java) }.getOrNull()?.group_id ?: "")
        }
    }

    /**
     * Appends to the existing items without clearing them. This path also sets itemData on each
     * item, and its separator uses a full 1 dp inset with no top offset.
     */
    override fun loadMoreUserRightListSuccess(userWorkRightListBean: UserWorkRightListBean) {
        super.loadMoreUserRightListSuccess(userWorkRightListBean)
        refreshLayout.finishLoadMore()
        dslAdapter.render {
            for (u in userWorkRightListBean.list) {
                dslAdapter.dslItem(DslMineRightGroupItem(context = this@MineRightsListActivity, u).apply {
                    itemData = u
                })
                for (i in 0 until  u.rights.size) {
                    dslAdapter.dslItem(DslMinRightItem(context = this@MineRightsListActivity, u.rights[i], u) {
                        onItemClick(it, u, u.rights[i])
                    }) {
                        itemData = u.rights[i]
                    }.apply {
                        if (i == u.rights.size - 1) {
                            itemDecorationColor = getColor(R.color.separator)
                            itemBottomInsert = 1 * dpi
                            itemLeftOffset = 16 * dpi
                            itemRightOffset = 16 * dpi
                        }
                    }
                }
            }
        }

    }

    override fun postRightExerciseSuccess(bean: RightExerciseBean) {
        // Responses for any other right name are ignored.
        if (bean.right_en_name == "bookfans_group") {
            // Mutating the stored bean and then calling updateAllDataItem() redraws the items, so
            // the tapped right shows its new state.
            currentUpdateRight?.has_exercised = 2
            dslAdapter.updateAllDataItem()
            IntentUtils.intentToChat(this, 2, bean.group_id)
        }
    }


    fun loadMoreData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here drops the presenter's reference to this destroyed activity.
        mPresenter.detachView()
    }

}
