/*
 * Shows the detail screen of one post with its comment thread, and lets the user like, comment on,
 * reply to, forward, report or delete the post. The activity is the view side of
 * DynamicDetailPresenter. start asks for the post, setDynamicDetailData fills the header, counters
 * and bottom bar, and comment pages, new comments and replies come back through the other contract
 * callbacks. The first comment page is requested only once both the post and the comment report
 * reasons are present, because the comment adapter is built from both. The fields pageIndex,
 * replyPosition, replyText, msgSend and create_time carry state from a dialog's send to the
 * presenter's later callback.
 */
package com.cytetro.cytetro.home.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.FullyGridLayoutManager
import com.cytetro.cytetro.adapter.GridDynamicImageAdapter
import com.cytetro.cytetro.adapter.OnFollowClickListener
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.adapter.OnItemCommentClickListener
import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.dialog.InputTextMsgDialog
import com.cytetro.cytetro.home.adapter.DynamicListAdapter
import com.cytetro.cytetro.home.adapter.FollowListWorksRvAdapter
import com.cytetro.cytetro.home.adapter.PostCommentListAdapter
import com.cytetro.cytetro.home.bean.CommentDetailListBean
import com.cytetro.cytetro.home.bean.CommentIDBean
import com.cytetro.cytetro.home.bean.Creator
import com.cytetro.cytetro.home.bean.DynamicCommentBean
import com.cytetro.cytetro.home.bean.DynamicCommentListBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.LikeNumBean
import com.cytetro.cytetro.home.bean.PicThumb
import com.cytetro.cytetro.home.bean.RepleyIDBean
import com.cytetro.cytetro.home.bean.ReplyBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.contract.DynamicDetailContract
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.presenter.DynamicDetailPresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.library.view.MultipleStatusView
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.UserTargetBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.FastClickUtils
import com.cytetro.cytetro.util.ImagePreviewUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.statistic.StatisticManager
import com.cytetro.cytetro.widget.LikeAnimateView
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagAdapter
import com.cytetro.cytetro.widget.tagLayout.TagFlowLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.ToastUtils

/**
 * 描述：动态详情
 * 评论 回复
 */
class DynamicDetailActivity : BaseActivity(), DynamicDetailContract.View {
    /**
     * The like types run from 0 to 3 and the reply types from 1 to 2, so TYPE_DYNAMIC_LKE and
     * TYPE_REPLY_COMMENT are both 1, and TYPE_COMMENT_LIKE and TYPE_REPLY_REPLY are both 2. Each
     * group only has meaning where it is used.
     */
    companion object {
        const val DYNAMIC_ID = "post_id"
        const val TAG = "DynamicDetailActivity"
        const val TYPE_WORK_LIKE = 0
        const val TYPE_DYNAMIC_LKE = 1
        const val TYPE_COMMENT_LIKE = 2
        const val TYPE_REPLY_LIKE = 3
        const val TYPE_REPLY_COMMENT = 1
        const val TYPE_REPLY_REPLY = 2
    }

    /**
     * Set to the current time when a top-level comment is sent. It becomes the time of the comment
     * added locally in addCommentForDynamicSuccess.
     */
    var create_time: Long = 0
    private lateinit var dynamicID: String
    var imageWidth = 0
    var padding = 0
    lateinit var shareListInfoBean: ShareListInfoBean
    var screenWidth = 0
    var post_id = ""
    val mPresenter: DynamicDetailPresenter by lazy { DynamicDetailPresenter() }
    /**
     * Next comment page to request, 10 comments per page. It starts at 1 and goes up by one each
     * time a page arrives. For example, after the first page it is 2, so the next load-more asks
     * for (dynamicID, 2, 10).
     */
    var pageIndex = 1
    /**
     * Local like count shown in the bottom bar. Each tap of the like button changes it by one
     * before the request is sent.
     */
    var likes_num = 0
    var is_like = 0
    private var loadingMore = false

    private lateinit var mAdapter: DynamicListAdapter
    var replyText = ""
    var mCreator = Creator("", "", "", "")
    lateinit var mForwardListBean: ForwardListBean
    lateinit var mFollowListWorksRvAdapter: FollowListWorksRvAdapter
    lateinit var mGridDynamicImageAdapter: GridDynamicImageAdapter
    lateinit var mPostCommentListAdapter: PostCommentListAdapter
    lateinit var mReportCommentBean: ReportReasonListBean
    lateinit var mreportReasonListBean: ReportReasonListBean
    var delete_position = -1
    override fun layoutId(): Int {
        return R.layout.activity_dynamic_detail
    }

    override fun initData() {
        // When the extra is absent, the template of null yields the text "null". That text is
        // then sent as the id.
        dynamicID = "${intent.getStringExtra(DYNAMIC_ID)}"
    }

    override fun initView() {
        // The status view is hidden again once the post arrives, and it shows the detail error in
        // showErrorView.
        mLayoutStatusView = findViewById<View>(R.id.multipleStatusView) as MultipleStatusView
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mPresenter.attachView(this)
        // Two report-reason lists are requested, with 2 and 3. One ends up in
        // mreportReasonListBean for the share dialog, and the other in mReportCommentBean for the
        // comment adapter.
        mPresenter.getReportReasonList(2)
        mPresenter.getReportReasonList(3)

        // Pull-to-refresh stays off for this screen. Load-more is also off until a non-empty
        // comment page or a new comment turns it on.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableRefresh(false)
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_comment_empty).setOnClickListener {
            sendCommentDialog()
        }
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableLoadMore(false)
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setOnLoadMoreListener {
            // Uses pageIndex as it stands. setCommentListMoreData then advances it.
            mPresenter.setCommentListMoreData(dynamicID, pageIndex, 10)
        }
        ARouter.getInstance().inject(this)
    }

    override fun getReportReasonListSuccess(reportReasonListBean: ReportReasonListBean) {
        super.getReportReasonListSuccess(reportReasonListBean)
        mreportReasonListBean = reportReasonListBean
    }


    override fun start() {
        // Only the post is requested here. The comment list follows from setDynamicDetailData or
        // getReportReasonListCommentSuccess, whichever runs second.
        mPresenter.setDynamicDetailData(dynamicID)
    }

    override fun setDynamicDetailData(forwardListBean: ForwardListBean) {
        mLayoutStatusView?.hide()
        // A post with no author stops here, so no share channels or comments are asked for and the
        // list stays empty.
        forwardListBean.author ?: return
        // The comment list is built with the comment report reasons; whichever of the two
        // arrives last asks for it.
        if (::mReportCommentBean.isInitialized) mPresenter.setCommentListData(dynamicID, pageIndex, 10)
        mPresenter.getShareChannel(dynamicID, "2")
        mForwardListBean = forwardListBean
        initFollowButton()
        findViewById<RecyclerView>(R.id.recycler_content).layoutManager =
            LinearLayoutManager(this)

        val list: MutableList<ForwardListBean> = ArrayList()
        list.add(forwardListBean)
        mAdapter = DynamicListAdapter("2")
        // Tapping the post item opens another detail screen for that item's post_id.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, DynamicDetailActivity::class.java)
            intent.putExtra(DYNAMIC_ID, mAdapter.getItem(position).post_info?.post_id)
            startActivity(intent)
        }
        mAdapter.setOnItemFollowClickListener(object : OnFollowClickListener {
            override fun onItemFollowClick(obj: Any?, position: Int) {
                showLoading()
                // toString turns a missing author id into the text "null", and that text is what
                // gets followed.
                mPresenter.follow((obj as ForwardListBean).author?.user_id.toString())
            }

        })
        // Forwarding from the list item does nothing here. The bottom bar's forward button handles
        // it.
        mAdapter.setOnForwardListener { _, _ -> }

        findViewById<RecyclerView>(R.id.recycler_content).adapter = mAdapter
        // The header list always holds exactly this one post.
        mAdapter.setNewInstance(list.toMutableList())
        // Nested scrolling is off so that the outer refresh layout scrolls the header together
        // with the comments.
        findViewById<RecyclerView>(R.id.recycler_content).isNestedScrollingEnabled = false
        // initBottomForwardCommentNum runs after initLabelsLayout. It replaces the
        // rl_bottom_forward click listener set there with one that checks login first.
        initLabelsLayout(forwardListBean)
        initBottomForwardCommentNum(forwardListBean)
        // Seeds the local count that the like button edits. A missing count starts it at 0.
        likes_num = if (forwardListBean.post_info?.likes_num != null) {
            forwardListBean.post_info?.likes_num!!
        } else {
            0
        }
        // Throws a NullPointerException if the post has no post_info or no post_id.
        post_id = forwardListBean.post_info?.post_id!!
        // When post_info is null, both templates give "null". Otherwise the result is the
        // user-facing time, then " 发布于：" and the city.
        findViewById<TextView>(R.id.tv_time_city).text =
            "${forwardListBean.post_info?.let { TimeStampUtil.transToUserString(it.create_time) }} 发布于：${forwardListBean.post_info.city}"
    }

    fun initLabelsLayout(forwardListBean: ForwardListBean) {
        val activity = this
        // A label row is shown only for a non-null, non-empty label list. Otherwise the flow
        // layout is hidden.
        if (forwardListBean.post_info?.let { it.labels } != null && forwardListBean.post_info.labels.isNotEmpty()) {
            findViewById<TagFlowLayout>(R.id.tag_flowlayout_label).adapter =
                object : TagAdapter<LabelTagBean>(forwardListBean.post_info.labels) {
                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        t: LabelTagBean?
                    ): View {
                        val view: View = LayoutInflater.from(activity).inflate(
                            R.layout.btn_label_item_flow,
                            parent, false
                        )
                        view.findViewById<ImageView>(R.id.img_close).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_label).text =
                            t?.label_name
                        view.isClickable = false
                        return view
                    }
                }
            // A tapped tag opens a search for its label name, then gets the secondary text colour
            // and the grey border. Returning true reports the tap as handled.
            findViewById<TagFlowLayout>(R.id.tag_flowlayout_label).setOnTagClickListener { view, position, parent ->
                IntentUtils.intentSearchResult(
                    activity,
                    forwardListBean.post_info.labels[position]?.label_name.toString()
                )
                view?.findViewById<TextView>(R.id.tv_label)
                    ?.setTextColor(view.context.getColor(R.color.textSecondary))
                view?.findViewById<RelativeLayout>(R.id.rl_ip_label)
                    ?.setBackgroundResource(R.drawable.bg_btn_second_gray_border)
                true
            }
        } else {
            findViewById<TagFlowLayout>(R.id.tag_flowlayout_label).visibility = View.GONE

        }
        // This forward listener skips the login check. The one set later in
        // initBottomForwardCommentNum takes its place.
        findViewById<ConstraintLayout>(R.id.rl_bottom_forward).setOnClickListener {
            IntentUtils.intentToForwardDynamic(
                activity,
                forwardListBean
            )
        }
    }

    /**
     * Lays the pictures out in 3 columns with 8 dp gaps and no outer edge spacing.
     */
    fun initDynamicRecycler(recyclerView: RecyclerView, picThumbs: List<PicThumb>) {
        val manager = FullyGridLayoutManager(
            this,
            3, GridLayoutManager.VERTICAL, false
        )
        recyclerView.layoutManager = manager
        (recyclerView.itemAnimator!! as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(this, 8f), false
            )
        )
        // URLs are collected in the same order as picThumbs, so the clicked adapter position is
        // also the index of the first picture in the preview.
        val urlStringMedias: MutableList<String> = ArrayList()
        for (p in picThumbs) {
            urlStringMedias.add(p.pic_url)
        }
        mGridDynamicImageAdapter =
            GridDynamicImageAdapter(this, picThumbs, GridDynamicImageAdapter.TYPE_DETAIL)
        mGridDynamicImageAdapter.setOnItemClickListener { _, position ->
            ImagePreviewUtils.previewWebPicNoChange(this, urlStringMedias, position, false)
        }
        // Caps the grid at 9 pictures.
        mGridDynamicImageAdapter.setSelectMax(9)
        recyclerView.adapter = (mGridDynamicImageAdapter)
    }

    /**
     * First page of comments. pageIndex moves on so that load-more asks for the following page.
     */
    override fun setCommentListData(dynamicCommentListBean: DynamicCommentListBean) {
        pageIndex++
        initCommentList(dynamicCommentListBean.list)
    }

    override fun showError(msg: String, errorCode: Int) {

    }

    /**
     * Each counter shows its word when the count is 0 and the number otherwise. With post_info
     * null, the check against 0 fails and the label reads "null". For example, forwards_num 0
     * gives "转发", and forwards_num 3 gives "3".
     */
    fun initBottomForwardCommentNum(forwardListBean: ForwardListBean) {
        findViewById<TextView>(R.id.tv_forward_detail).text =
            if (forwardListBean.post_info?.forwards_num == 0) {
                "转发"
            } else {
                forwardListBean.post_info?.forwards_num.toString()
            }
        findViewById<TextView>(R.id.tv_comment_num).text =
            if (forwardListBean.post_info?.comments_num == 0) {
                "评论"
            } else {
                forwardListBean.post_info?.comments_num.toString()
            }
        findViewById<TextView>(R.id.tv_like_number).text =
            if (forwardListBean.post_info?.likes_num == 0) {
                "喜欢"
            } else {
                forwardListBean.post_info?.likes_num.toString()
            }
        // Only is_like == 1 counts as liked. Any other value shows the unliked icon.
        if (forwardListBean.is_like == 1){
            findViewById<LikeAnimateView>(R.id.img_like_detail).setLike()
        }else{
            findViewById<LikeAnimateView>(R.id.img_like_detail).setUnLike()
        }
        val activity = this
        findViewById<ConstraintLayout>(R.id.rl_bottom_forward)
            .setOnClickListener {
                if (IntentUtils.isLoginNotToLoginActivity(activity)) {
                    IntentUtils.intentToForwardDynamic(
                        activity,
                        forwardListBean
                    )
                }
            }
        findViewById<ConstraintLayout>(R.id.rl_bottom_comment).setOnClickListener {
            StatisticManager.onEvent(
                "post_comment_detail",
                elementText = "去评论",
                contentType = "Post",
                contentID = post_id
            )
            sendCommentDialog()
        }
        // The like state from the server seeds the toggle below. From then on only the taps change
        // it.
        is_like = forwardListBean.is_like
        findViewById<ConstraintLayout>(R.id.rl_bottom_like)
            .setOnClickListener {
                // Not logged in sends the user to login, and the tap changes nothing.
                if (LoginUtils.isLoginingOrIntentLogin(activity)) {
                    // A quick second tap is dropped, so a double tap cannot toggle twice and send
                    // two requests.
                    if (FastClickUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }

                    // The icon and count change at once, before the request. For example, liked
                    // with 5 likes becomes unliked with "4", and liked with 1 like becomes unliked
                    // with the word "喜欢".
                    if (is_like == 1) {
                        is_like = 0
                        likes_num -= 1
                        findViewById<LikeAnimateView>(R.id.img_like_detail).setUnLike()
                        findViewById<TextView>(R.id.tv_like_number).text =
                            if (likes_num == 0) {
                                "喜欢"
                            } else {
                                likes_num.toString()
                            }
                        // The matching success callbacks are empty, so the shown count is never
                        // replaced by the returned LikeNumBean.
                        mPresenter.deleteDynamicLike(
                            forwardListBean.post_info?.post_id!!,
                            "1",
                            MMKVUtil.getUserId()
                        )
                    } else {
                        is_like = 1
                        likes_num += 1
                        findViewById<LikeAnimateView>(R.id.img_like_detail).setLike(true)
                        findViewById<TextView>(R.id.tv_like_number).text =
                            if (likes_num == 0) {
                                "喜欢"
                            } else {
                                likes_num.toString()
                            }
                        mPresenter.addDynamicLike(
                            forwardListBean.post_info?.post_id!!,
                            "1",
                            MMKVUtil.getUserId()
                        )
                    }
                }
            }
    }


    override fun addCommentForDynamicSuccess(commentId: CommentIDBean) {
        // The new comment is added to the list at once, even though the toast text refers to a
        // check step.
        ToastUtils.showToast(BaseApplication.context, getString(R.string.string_add_comment_success_after_check))
        // The author of the new comment is built from the user fields stored in MMKV, passed to
        // the five-argument Creator constructor.
        val creator = Creator(
            MMKVUtil.decodeString("city"),
            MMKVUtil.decodeString("intro"),
            MMKVUtil.decodeString("head_photo"),
            MMKVUtil.decodeString("nickname"),
            MMKVUtil.decodeString("user_id"),
        )
        // create_time and msgSend come from the values stored in sendCommentDialog's send
        // listener. The zeros and the empty list are the counts and replies of a comment that has
        // just been made.
        val dynamicCommentBean = DynamicCommentBean(
            commentId.comment_id,
            create_time,
            creator,
            0,
            0,
            ArrayList(),
            0,
            msgSend
        )
        // Index 0 puts the new comment at the top of the list.
        addSingleCommentToList(0, dynamicCommentBean)
        // Load-more is turned on because the list now holds at least one comment.
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableLoadMore(true)
    }

    private fun initCommentList(dynamicCommentListBeans: List<DynamicCommentBean>?) {
        // A null list changes nothing. An empty list shows the empty placeholder, which opens the
        // comment dialog, and turns load-more off.
        if (dynamicCommentListBeans != null) {
            if (dynamicCommentListBeans.isEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_comment_empty).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_comment).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recycler_comment).visibility = View.GONE
                findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableLoadMore(false)
            } else {
                findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).setEnableLoadMore(true)
                initCommentRecycler(dynamicCommentListBeans)
            }
        }
    }

    private fun addSingleCommentToList(index: Int, dynamicCommentBean: DynamicCommentBean) {
        // Once the adapter exists, the comment is inserted at index. Before that, a one-item list
        // builds the whole comment recycler.
        if (::mPostCommentListAdapter.isInitialized) {
            mPostCommentListAdapter.addItemData(dynamicCommentBean, index)
            findViewById<RecyclerView>(R.id.recycler_comment).visibility = View.VISIBLE
        } else {
            val dynamicCommentListBeans = ArrayList<DynamicCommentBean>().apply {
                add(dynamicCommentBean)
            }
            initCommentRecycler(dynamicCommentListBeans)
        }
    }

    //首评交互
    private fun initCommentRecycler(dynamicCommentListBeans: List<DynamicCommentBean>?) {
        // Builds the comment adapter from this page, the post and the comment report reasons, then
        // shows the list in place of the empty placeholder.
        findViewById<RecyclerView>(R.id.recycler_comment).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_comment).isNestedScrollingEnabled = false
        findViewById<RelativeLayout>(R.id.rl_comment_empty).visibility = View.GONE
        findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_comment).visibility = View.VISIBLE
        // The adapter is created only when the post is already set.
        if (::mForwardListBean.isInitialized){
            mPostCommentListAdapter = PostCommentListAdapter(
                this,
                dynamicCommentListBeans as ArrayList<DynamicCommentBean>,
                mForwardListBean,
                mReportCommentBean
            )
            // Tapping a comment's icon checks login and remembers the row before opening the reply
            // dialog for that comment.
            mPostCommentListAdapter.setOnItemCommentIconClickListener(object :
                OnItemCommentClickListener {
                override fun onItemCommentClick(obj: Any?, position: Int) {
                    if (LoginUtils.isLoginingOrIntentLogin(this@DynamicDetailActivity)) {
                        replyPosition = position
                        sendReplyDialog(obj as DynamicCommentBean, position)
                    }
                }

            })
            // Tapping the comment row itself opens the same reply dialog. The login check there
            // happens inside sendReplyDialog.
            setCommentListClick()
        }

        findViewById<RecyclerView>(R.id.recycler_comment).adapter = mPostCommentListAdapter
    }

    /**
     * Called again after each reply so that the row click listener stays set on the current
     * adapter.
     */
    private fun setCommentListClick() {
        mPostCommentListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(obj: Any?, position: Int) {
                replyPosition = position
                sendReplyDialog(obj as DynamicCommentBean, position)
            }

        }
        )
    }

    /**
     * Adds one more page of comments. loadingMore is cleared and the footer is finished, whether
     * or not the page has anything in it.
     */
    override fun setCommentListMoreData(dynamicCommentListBean: DynamicCommentListBean) {
        LogUtils.e(TAG, "setMoreData${pageIndex}")
        val total = dynamicCommentListBean.total
        pageIndex++
        findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout).finishLoadMore()
        loadingMore = false
        if (mPostCommentListAdapter != null) {
            // start is the old size, where the new comments begin. For example, 10 loaded comments
            // plus a page of 10 gives start 10.
            val start = mPostCommentListAdapter?.mData?.size!!
            if (dynamicCommentListBean.list.isNotEmpty() && mPostCommentListAdapter != null) {
                mPostCommentListAdapter.addItemData(ArrayList(dynamicCommentListBean.list))
                mPostCommentListAdapter.notifyItemInserted(start)
            } else {
                // An empty page ends loading with the no-more-data footer, so further pulls do not
                // request again.
                findViewById<AhARefreshLayout>(R.id.swipe_refresh_layout)
                    .finishLoadMoreWithNoMoreData()
            }
        }
    }

    var msgSend = ""
    var replyPosition = -1
    /**
     * Before sending, sendReplyDialog stores replyPosition and replyText. The presenter's position
     * and text are used whenever they are set; the stored values are only the fallback.
     */
    override fun addCommentForReplySuccess(replyId: RepleyIDBean, position: Int, text: String) {
        ToastUtils.showToast(this, getString(R.string.string_add_comment_success_after_check))
        if (::mPostCommentListAdapter.isInitialized) {
            val creator = Creator()
            creator.user_id = MMKVUtil.decodeString("user_id")
            creator.nickname = MMKVUtil.decodeString("nickname")
            creator.head_photo = MMKVUtil.decodeString("head_photo")
            if (position != -1) {
                replyPosition = position
            }
            if (text.isNotEmpty()) {
                replyText = text
            }
            LogUtils.e("aareplyPosition", replyPosition.toString())
            // The reply is shown with the local user's name and photo and the current time, and
            // with zero counts.
            val replyBean = ReplyBean(
                null,
                creator,
                replyId.comment_reply_id,
                replyText,
                System.currentTimeMillis(),
                0,
                0
            )
            (mPostCommentListAdapter.mData[replyPosition] as DynamicCommentBean).reply_list.add(
                replyBean
            )
            // The reply is appended to the reply_list of the comment at replyPosition, and only
            // that row is redrawn.
            mPostCommentListAdapter.notifyItemChanged(replyPosition)
            setCommentListClick()
            // If the comment detail dialog has been set up, the reply is also put at the top of
            // its reply list.
            if (::mPostCommentListAdapter.isInitialized && mPostCommentListAdapter.mCommentDetailDialogBindViewInit) {
                mPostCommentListAdapter.mCommentDetailDialogBindView.mAdapter?.addData(
                    0,
                    replyBean
                )
            }
        }
    }

    /**
     * Has no body, so the follow state is not drawn by this activity.
     */
    private fun initFollowButton() {}

    override fun followSuccess(userTargetBean: UserTargetBean) {
        ToastUtils.showToast(BaseApplication.context, "关注成功")
    }

    override fun deleteFollowSuccess(userTargetBean: UserTargetBean) {
        ToastUtils.showToast(BaseApplication.context, "取消关注成功")
    }

    override fun setCommentDetailListData(commentDetailListBean: CommentDetailListBean) {
        // Passes the detail list straight to the adapter's comment detail dialog view.
        mPostCommentListAdapter.mCommentDetailDialogBindView.setData(commentDetailListBean)
    }

    override fun deleteCommentSuccess() {
        // Replaces the adapter's delete-comment listener with one that does nothing.
        mPostCommentListAdapter.setDeleteCommentListener { }
    }

    /**
     * The like counter was already changed when the button was tapped. The returned LikeNumBean is
     * not applied.
     */
    override fun addDynamicLikeSuccess(bean: LikeNumBean) {

    }

    override fun deleteDynamicLikeSuccess(bean: LikeNumBean) {

    }

    override fun showErrorView(msg: String, errorCode: String) {
        // Shows the detail error with the base class's retry listener.
        mLayoutStatusView?.showDetailError(
            errorCode, msg, mRetryClickListener
        )

    }

    private fun sendCommentDialog() {
        // Not logged in means no dialog opens.
        if (IntentUtils.isLoginNotToLoginActivity(this)) {
            val inputTextMsgDialog = InputTextMsgDialog(this, R.style.dialog_center)
            inputTextMsgDialog.setHint(getString(R.string.string_send_message_hint),getColor(R.color.textWeak))
            // Top-level comments allow up to 500 characters, while replies allow 250.
            inputTextMsgDialog.setMaxNumber(500)
            inputTextMsgDialog.setmOnTextSendListener(object : InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String) {
                    // The text and send time are kept for addCommentForDynamicSuccess, which
                    // builds the local comment from them.
                    mPresenter.addCommentForDynamic(post_id, msg)
                    create_time = System.currentTimeMillis()
                    msgSend = msg
                }

                override fun dismiss() {}
            })
            inputTextMsgDialog.show()
        }
    }


    private fun sendReplyDialog(obj: DynamicCommentBean, position: Int) {
        // Shows a reply dialog whose hint addresses the comment's author as "回复@" plus the
        // nickname.
        if (IntentUtils.isLoginNotToLoginActivity(this)) {
            val inputTextMsgDialog = InputTextMsgDialog(this, R.style.dialog_center)
            inputTextMsgDialog.setHint("回复@" + obj.creator.nickname, getColor(R.color.textNormal))
            inputTextMsgDialog.setMaxNumber(250)
            inputTextMsgDialog.setmOnTextSendListener(object : InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String?) {
                    // The comment author is kept in mCreator when the text is sent. A null text
                    // sends nothing.
                    mCreator = obj.creator
                    if (msg != null) {
                        replyText = msg
                        replyPosition = position
                        // The comment id and its author's id are sent, along with the literal 1
                        // (the same value as TYPE_REPLY_COMMENT) and the row position. The
                        // presenter hands the position back to addCommentForReplySuccess.
                        mPresenter.addCommentForReply(
                            post_id,
                            msg,
                            obj.comment_id,
                            obj.creator.user_id,
                            1,
                            "",
                            replyPosition
                        )
                    }
                }

                override fun dismiss() {}
            })
            inputTextMsgDialog.show()
        }
    }

    override fun getReportReasonListCommentSuccess(reportReasonListBean: ReportReasonListBean) {
        super.getReportReasonListCommentSuccess(reportReasonListBean)
        // The comment adapter needs these reasons. If the post is already here, this is the later
        // of the two arrivals, so the first comment page is requested now.
        mReportCommentBean = reportReasonListBean
        if (::mForwardListBean.isInitialized) mPresenter.setCommentListData(dynamicID, pageIndex, 10)
    }

    override fun addReportReasonsListSuccess() {
        super.addReportReasonsListSuccess()
        ToastUtils.showToast(this, getString(R.string.string_report_success))
    }

    override fun deleteDynamicDetailSuccess() {
        super.deleteDynamicDetailSuccess()
        ToastUtils.showToast(this, "删除动态成功")
        // The screen closes once its post has been deleted.
        finish()
    }

    override fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {
        super.getShareChannelSuccess(shareListInfoBean)
        // The post is read once, when the share channels arrive. The more button gets its listener
        // only then.
        val forwardListBean = mForwardListBean
        findViewById<ImageView>(R.id.img_more).setOnClickListener {
            if (forwardListBean.post_info != null) {
                // A report chosen in the dialog is sent as a ReportEntity of type 2 for this
                // post's id.
                DialogUtil.setDoneListener { reportObj, reportReason ->
                    mPresenter.addReportReasonsList(ReportEntity(2, forwardListBean.post_info?.post_id.toString(), reportObj, reportReason))
                }
                // The dialog gets the post's author, the id, "nickname:text" as the share text,
                // the post report reasons and the share channels. Its delete action deletes this
                // post, and deleteDynamicDetailSuccess then closes the screen.
                DialogUtil.showShareDialog(
                    this,
                    forwardListBean.author?.user_id.toString(),
                    forwardListBean.post_info?.post_id.toString(),
                    "${forwardListBean.author?.nickname}:${forwardListBean.post_info?.text}",
                    2, 0, 0, mreportReasonListBean, shareListInfoBean, null
                ) { mPresenter.deleteDynamicDetail(post_id) }
            }
        }
    }

    override fun getPageName(): String {
        return "post_detail"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached from this view when the activity is destroyed.
        mPresenter.detachView()
    }
}
