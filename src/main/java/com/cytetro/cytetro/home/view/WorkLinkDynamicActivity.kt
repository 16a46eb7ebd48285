/*
 * Shows a paged list of posts linked to one work, which arrives as a parcelable extra under
 * KEY_WORK_INFO. initData reads that work and attaches the presenter. initView builds the adapter,
 * adds a header showing the work, and wires a button that opens the publish screen with a copy of
 * the work. start, refreshData and loadMoreData each request a page of 10 for the work's id.
 * getWorkLinkDynamicSuccess replaces the list on page 1 or appends to it on later pages, and
 * onDestroy detaches the presenter.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.home.adapter.DynamicListAdapter
import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.WorkItemBean
import com.cytetro.cytetro.home.contract.WorkLinkDynamicContract
import com.cytetro.cytetro.home.presenter.WorkLinkDynamicPresenter
import com.cytetro.cytetro.publish.page.PublishPostActivity
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.view.BaseRefreshActivity
import com.cytetro.cytetro.widget.RefreshRecyclerView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout

class WorkLinkDynamicActivity : BaseRefreshActivity(), WorkLinkDynamicContract.View {

    companion object {
        const val KEY_WORK_INFO = "KEY_WORK_INFO"
    }

    private val mPresenter by lazy { WorkLinkDynamicPresenter() }

    private var mWorkInfo: WorkItemBean? = null

    private var mAdapter: DynamicListAdapter? = null


    override fun layoutId() = R.layout.activity_work_link_dynamic

    override fun initData() {
        mWorkInfo = intent.getParcelableExtra(KEY_WORK_INFO)

        // Attaching here lets the presenter deliver its results back to this view through the
        // contract callbacks.
        mPresenter.attachView(this)
    }

    override fun initView() {
        super.initView()

        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setBackgroundColor(getColor(R.color.white))

        setVerticalRecycler()

        mAdapter = DynamicListAdapter("")
        findViewById<RefreshRecyclerView>(R.id.recycler_recommend).adapter = mAdapter

        addHeader()

        findViewById<FrameLayout>(R.id.layout_chat).setOnClickListener {
            // Only five fields of the work are copied into a fresh bean, which goes to
            // PublishPostActivity as the AFTER_BUY_QUOTE extra.
            val forward = WorkItemBean()
            forward.apply {
                work_id = mWorkInfo?.work_id
                author = mWorkInfo?.author
                poster = mWorkInfo?.poster
                work_title = mWorkInfo?.work_title
                price_show = mWorkInfo?.price_show
            }

            val intent = Intent(this, PublishPostActivity::class.java)
            intent.putExtra("from", "publish_dynamic")
            intent.putExtra("AFTER_BUY_QUOTE", forward)
            startActivity(intent)
        }
    }

    override fun refreshData() {
        // Sends the same request as start, using whatever page index the base class currently
        // holds.
        mPresenter.getWorkLinkDynamic(mWorkInfo?.work_id.toString(), getPageIndex(), 10)
    }

    override fun loadMoreData() {
        mPresenter.getWorkLinkDynamic(mWorkInfo?.work_id.toString(), getPageIndex(), 10)
    }

    override fun getTitleText() = "相关讨论"

    override fun start() {
        // Resetting to page 1 makes the success callback take the replace branch rather than the
        // append branch.
        setPageIndex(1)
        mPresenter.getWorkLinkDynamic(mWorkInfo?.work_id.toString(), getPageIndex(), 10)
    }

    /**
     * 动态列表接口回调
     */
    override fun getWorkLinkDynamicSuccess(bean: DynamicListBean) {
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishRefresh()
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).resetNoMoreData()

        when (getPageIndex()) {
            // Listeners are bound whenever page 1 loads, and the adapter's list is then replaced
            // rather than extended.
            1 -> {
                mAdapter?.setOnItemFollowClickListener(object : OnFollowClickListener {
                    override fun onItemFollowClick(obj: Any?, position: Int) {
                        mPresenter.follow((obj as ForwardListBean).author?.user_id!!)
                    }
                })

                mAdapter?.setOnLikeListener { postId, isLike ->
                    if (isLike == 1) {
                        mPresenter.deleteDynamicLike(postId, "1", MMKVUtil.userId)
                    } else {
                        mPresenter.addDynamicLike(postId, "1", MMKVUtil.userId)
                    }
                }

                mAdapter?.setOnItemClickListener { _, _, position ->
                    val item = mAdapter?.getItem(position)
                    IntentUtils.intentToPostDynamicDetailActivity(
                        this,
                        item?.post_info?.post_id.toString()
                    )
                }

                mAdapter?.setNewInstance(bean.list.toMutableList())
            }
            else -> {
                // For example, if page 3 returns an empty or null list, nothing is appended and
                // the footer switches to its no-more-data state.
                if (bean.list?.isNotEmpty() == true) {
                    mAdapter?.addData(bean.list.toMutableList())
                } else {
                    findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    private fun addHeader() {
        // The header is inflated without a parent and then handed to the adapter as a header view
        // above the posts.
        val header = layoutInflater.inflate(R.layout.header_work_link_dynamic, null, false)

        val headerImage = header.findViewById<ImageView>(R.id.header_image)
        val headerTitle = header.findViewById<TextView>(R.id.header_title)

        ImageLoadUtils.loadImageCorners(this, mWorkInfo?.poster, headerImage, 8f)

        headerTitle.text = "包含「${mWorkInfo?.work_title}」的动态"

        mAdapter?.addHeaderView(header)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaching stops the presenter from calling back into this destroyed activity.
        mPresenter.detachView()
    }
}
