/*
 * Shows the drafts saved in the local draft table as a refreshable list and pages through them as
 * the user pulls to refresh or loads more. Each query runs on the IO dispatcher inside the view
 * lifecycle scope, and its result is applied on the main thread. The first page builds a new
 * adapter, and later pages are appended to it. The shared findPosition counter tracks how far
 * paging has gone: refreshData resets it to zero, and each finished query advances it by
 * pageLimit.
 */
package com.cytetro.cytetro.home.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.db.dao.DraftListItemDao
import com.cytetro.cytetro.event.MsgDraftEvent
import com.cytetro.cytetro.home.adapter.DraftListAdapter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.util.IntentUtils
import kotlinx.android.synthetic.main.fragment_draftbox.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DraftBoxFragment : BaseRefreshFragment() {

    private var mAdapter: DraftListAdapter? = null
    /**
     * Empty by default; onCreate fills it from the arguments, and it is passed to each new
     * adapter.
     */
    private var sourceType: String = ""

    var pageLimit = 10
    /**
     * Position for the next query; zero means the next result replaces the adapter instead of
     * being appended.
     */
    private var findPosition: Int = 0
    /**
     * Row count of the draft table, recounted on every query and compared with findPosition in
     * loadMoreData.
     */
    var totalNum: Int = 0
    private val dao: DraftListItemDao = DBHelper.draftListDao

    companion object {
        @JvmStatic
        fun newInstance(sourceType: String = ""): DraftBoxFragment {
            val fragment = DraftBoxFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DRAFT_SOURCE_TYPE, sourceType)
            fragment.arguments = bundle
            return fragment
        }

        const val KEY_DRAFT_SOURCE_TYPE = "KEY_DRAFT_SOURCE_TYPE"
        const val DRAFT_SOURCE_TYPE_PUBLISH = "DRAFT_SOURCE_TYPE_PUBLISH"
        const val DRAFT_SOURCE_TYPE_MINE = "DRAFT_SOURCE_TYPE_MINE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sourceType = "${it.getString(KEY_DRAFT_SOURCE_TYPE)}"
        }
    }

    override fun onStart() {
        super.onStart()
        // The check avoids a second registration when onStart runs again after the fragment comes
        // back to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_draftbox
    }

    override fun initView() {

        setGridRecycler()

        // Load the first page after a short delay
        viewLifecycleOwner.lifecycleScope.launch {
            delay(500)
            refreshData()
        }
    }

    override fun refreshData() {
        // Resetting to zero makes the next result rebuild the adapter, and resetNoMoreData
        // re-enables load-more after an earlier end state.
        findPosition = 0
        swipe_refresh_layout.resetNoMoreData()
        searchWorkList()
    }

    override fun loadMoreData() {
        // With pageLimit 10 and 7 drafts, the first load moves findPosition to 10, so this branch
        // ends paging at once.
        if (findPosition > totalNum) {
            swipe_refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            searchWorkList()
        }
    }

    private fun searchWorkList() {
        // Any running refresh or load-more indicator stops before the query and again once its
        // result arrives.
        swipe_refresh_layout.finishRefresh()
        swipe_refresh_layout.finishLoadMore()

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {

            // With 25 drafts and pageLimit 10, successive calls query at positions 0, 10 and 20;
            // with fewer than pageLimit drafts, the whole table is read on every call.
            totalNum = dao.getAll().size
            val list = if (pageLimit > totalNum)
                dao.getAll() as ArrayList<PublishWorksResultEntity>
            else if (findPosition == 0)
                dao.queryMsgList(pageLimit, 0) as ArrayList<PublishWorksResultEntity>
            else if (findPosition < totalNum)
                dao.queryMsgList(pageLimit, findPosition) as ArrayList<PublishWorksResultEntity>
            else
                dao.queryMsgList(
                    totalNum - findPosition,
                    findPosition
                ) as ArrayList<PublishWorksResultEntity>

            withContext(Dispatchers.Main) {
                swipe_refresh_layout.finishRefresh()
                swipe_refresh_layout.finishLoadMore()
                // An empty result leaves the adapter untouched, so the empty view appears only if
                // nothing was loaded before.
                if (list.isNotEmpty()) {
                    if (findPosition == 0) {
                        initRecyclerView(recycler_recommend, list)
                    } else {
                        mAdapter?.addData(list)
                    }
                }
                if (mAdapter?.data.isNullOrEmpty()) {
                    mLayoutStatusView?.showEmpty()
                } else {
                    mLayoutStatusView?.showContent()
                }
                // Advanced after every query, even an empty one, so loadMoreData sees the next
                // position.
                findPosition += pageLimit
            }
        }
    }


    fun initRecyclerView(recyclerView: RecyclerView, beans: ArrayList<PublishWorksResultEntity>) {

        if (beans.isNotEmpty()) {
            mLayoutStatusView?.showContent()
            // Each first-page load builds a new adapter, and the click listeners below are
            // attached to it again.
            val adapter = activity?.let { DraftListAdapter(beans, sourceType) }!!
            mAdapter = adapter
            recyclerView.adapter = adapter

            // Returning true consumes the long press without further action.
            mAdapter?.setOnItemLongClickListener { _, _, _ ->
                true
            }

            mAdapter?.setOnItemClickListener { _, _, position ->
                val publishWorksResultEntity =
                    DBHelper.draftListDao.queryMsgList(1, position)[0]
                IntentUtils.intentToPublishWork(
                    activity!!,
                    publishWorksResultEntity,
                    true
                )
                // The host activity closes after the publish screen is launched.
                activity!!.finish()
            }
        } else {
            mLayoutStatusView?.showEmpty()
        }

        swipe_refresh_layout.finishRefresh()
        swipe_refresh_layout.finishLoadMore()
    }

    override fun lazyLoad() {
    }

    // Called when a MsgDraftEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgDraftEvent) {
        // Restarts paging from zero so the list shows the changed drafts.
        refreshData()
    }
}
