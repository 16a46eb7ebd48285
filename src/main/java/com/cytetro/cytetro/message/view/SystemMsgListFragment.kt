/*
 * Shows a paged list of messages read from a local database through msgListDao, with
 * pull-to-refresh and load-more. Paging uses an offset: refreshData resets findPosition and
 * totalNum, and searchMsgList loads one page off the main thread, then binds it on the main
 * thread. When a MessageEvent with notifyType 1 or 2 arrives, the list reloads at once if the
 * fragment is visible; otherwise needRefresh is set and onResume uses it. Follow clicks go to
 * MinePresenter, and followSuccess writes the new relation into the item's nested JSON content.
 */
package com.cytetro.cytetro.message.view

import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.db.DBHelper
import com.cytetro.cytetro.home.adapter.MsgListAdapter
import com.cytetro.cytetro.home.bean.MessageLastIdBean
import com.cytetro.cytetro.home.bean.MsgContentBean
import com.cytetro.cytetro.home.bean.MsgListBean
import com.cytetro.cytetro.home.bean.MsgRelationBean
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseRefreshFragment
import com.cytetro.cytetro.message.event.MessageEvent
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.util.MMKVUtil
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_system_msg_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemMsgListFragment : BaseRefreshFragment(), MineContract.View, OnFollowClickListener {

    companion object {

        @JvmStatic
        fun newInstance(): SystemMsgListFragment {
            return SystemMsgListFragment()
        }
    }

    val mPresenter by lazy { MinePresenter() }
    lateinit var mAdapter: MsgListAdapter
    var pageLimit = 10
    private val mainScope = MainScope()
    private var loadJob: Job? = null
    private val dao = DBHelper.msgListDao
    var msgList = ArrayList<MsgListBean>()
    /**
     * Offset of the next database row to read; each loaded page moves it forward by the number of
     * rows returned.
     */
    private var findPosition = 0
    /**
     * Read once when the fragment is built; refreshData reads it again before each reload.
     */
    private var totalNum = dao.getAllSize()

    private var needRefresh = false // 数据是否需要刷新

    @Subscribe(threadMode = ThreadMode.MAIN)//声明方法，将在主线程中执行
    fun onMessageEvent(event: MessageEvent) {
        if (event.notifyType == 1 || event.notifyType == 2) {
            if (isFragmentVisible()) { // 如果当前可见，立即刷新
                refreshData()
            } else { // 不可见，则设置标志，等待可见时刷新
                needRefresh = true
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // 当页面可见时，如果有数据更新，执行刷新
        if (isFragmentVisible() && needRefresh) {
            needRefresh = false
            refreshData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_system_msg_list
    }

    override fun refreshData() {
        // An offset of zero tells searchMsgList to clear the current list and bind the first page
        // again.
        findPosition = 0
        totalNum = dao.getAllSize()
        swipe_refresh_layout.resetNoMoreData()
        searchMsgList()
    }

    override fun loadMoreData() {
        // With totalNum 25 and pageLimit 10, pages of 10, 10 and 5 bring findPosition to 25, so
        // the next load-more only shows no more data.
        if (findPosition >= totalNum) {
            swipe_refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            searchMsgList()
        }
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        mPresenter.attachView(this)

        setVerticalRecycler()
        swipe_refresh_layout.setBackgroundResource(R.color.white)
    }

    override fun lazyLoad() {
        refreshData()
    }

    private fun searchMsgList() {

        // A refresh and a load-more can overlap, so the earlier job is cancelled and does not add
        // a stale page or move the offset.
        loadJob?.cancel()
        loadJob = mainScope.launch {
            val list = if (findPosition == 0) {
                if (msgList.size > 0) {
                    msgList.clear()
                    mAdapter.notifyDataSetChanged()
                }
                withContext(Dispatchers.IO) { dao.queryMsgList(pageLimit, 0) }
            } else if (findPosition < totalNum) {
                withContext(Dispatchers.IO) { dao.queryMsgList(pageLimit, findPosition) }
            } else {
                withContext(Dispatchers.IO) { dao.queryMsgList(totalNum - findPosition, findPosition) }
            }
            // The offset moves by the rows actually returned, so a short last page leaves it at
            // the true end of the table.
            findPosition += list.size

            withContext(Dispatchers.Main) {
                swipe_refresh_layout.finishRefresh()
                swipe_refresh_layout.finishLoadMore()

                if (list.isNotEmpty()) {
                    // A non-empty list means the adapter already exists and the page is appended
                    // to it. Otherwise this is the first page: a new adapter is built, the tips
                    // count stored in MMKV is set to 0, and the host activity's system unread
                    // count is refreshed.
                    if (msgList.size > 0) {
                        mAdapter.addItemData(list as ArrayList<MsgListBean>)
                    } else {
                        msgList.addAll(list)
                        initRecyclerView(recycler_recommend, msgList)
                        MMKVUtil.encode("home_message_tips_count", 0)
                        // 刷新系统通知未读数
                        (activity as? MessageListActivity)?.refreshSystemUnread()
                    }
                } else if (findPosition == 0) {
                    getMLayoutStatusView()?.showEmpty()
                }
            }
        }
    }

    /**
     * Unwraps a MessageLastIdBean and shows the empty view when its msg_list is empty.
     */
    private fun initRecyclerView(recyclerView: RecyclerView, bean: MessageLastIdBean) {
        if (bean.msg_list.isNotEmpty()) {
            initRecyclerView(recyclerView, bean.msg_list as ArrayList<MsgListBean>)
        } else {
            getMLayoutStatusView()?.showEmpty()
        }
    }

    /**
     * Each call builds a new MsgListAdapter on the given list and attaches it to the RecyclerView,
     * replacing any earlier adapter.
     */
    private fun initRecyclerView(recyclerView: RecyclerView, beans: ArrayList<MsgListBean>) {
        if (beans.isNotEmpty()) {
            // 显示主View
            getMLayoutStatusView()?.showContent()

            // 绑定数据
            mAdapter = MsgListAdapter(requireContext(), beans)
            mAdapter.setOnItemFollowClickListener(this)
            recyclerView.adapter = mAdapter

            //长按监听
            mAdapter.setOnItemLongClickListener(object : CommonAdapter.OnItemLongClickListener {
                override fun onItemLongClick(obj: Any?, position: Int): Boolean {
                    // Returning true marks the long press as handled, and nothing else happens.
                    return true
                }
            })
        } else {
            getMLayoutStatusView()?.showEmpty()
        }

        swipe_refresh_layout.finishRefresh()
        swipe_refresh_layout.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops pending database loads, so they do not touch views after the
        // fragment is destroyed.
        mainScope.cancel()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun showError(msg: String, errorCode: Int) {
        // The super call names MineContract.View because both supertypes provide showError.
        super<MineContract.View>.showError(msg, errorCode)
        swipe_refresh_layout.finishRefresh()
        swipe_refresh_layout.finishLoadMore()
    }

    /**
     * 关注列表项
     */
    override fun onItemFollowClick(obj: Any?, position: Int) {
        // Only String payloads are sent to the presenter, and the position comes back in
        // followSuccess so the right row can be updated.
        if (obj is String) {
            mPresenter.followToPosition(obj, position)
        }
    }

    override fun followSuccess(userTargetBean: UserTargetBean, position: Int) {
        followSuccess(userTargetBean)

        // 修改更新 msgList
        val bean = msgList[position]
        val contentBean =
            Gson().fromJson(bean.content, MsgContentBean::class.java)
        val extendBean =
            Gson().fromJson(contentBean.extend, MsgRelationBean::class.java)
        extendBean.relation = userTargetBean.relation
        contentBean.extend = Gson().toJson(extendBean)
        bean.content = Gson().toJson(contentBean)
        msgList[position] = bean

        //刷新数据
        mAdapter.notifyItemChanged(position)
    }
    override fun getPageName(): String {
        return "notice"
    }
}
