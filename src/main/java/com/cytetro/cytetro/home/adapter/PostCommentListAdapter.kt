/*
 * Renders each DynamicCommentBean as a comment row of a post detail screen, including a nested
 * reply list and a bottom-sheet dialog of reply details. CommonAdapter calls bindData for each
 * row, which fills the views and attaches handlers for the more-menu (copy, delete or report), the
 * like icon, the comment icon and the reply area. Deletions, reports and likes all go through the
 * presenter of the hosting DynamicDetailActivity. Deletions and comment likes also change the
 * row's bean and views at once, without waiting for any reply from the presenter. The same like
 * path serves both the row and the reply dialog, which gets the row's bean and holder so it can
 * update them.
 */
package com.cytetro.cytetro.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.adapter.OnItemCommentClickListener
import com.cytetro.cytetro.adapter.OnItemLikeClickListener
import com.cytetro.cytetro.adapter.OnItemReplyListener
import com.cytetro.cytetro.adapter.ViewHolder
import com.cytetro.cytetro.dialog.CommentDetailDialogBindView
import com.cytetro.cytetro.home.bean.DynamicCommentBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.view.DynamicDetailActivity
import com.cytetro.cytetro.util.CopyUtil
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.LikeAnimateView
import com.cytetro.cytetro.widget.hoverdecoration.LinearSpaceItemDecoration
import com.kongzue.dialogx.dialogs.BottomDialog
import com.luck.picture.lib.utils.DensityUtil

/**
 * The context must be a DynamicDetailActivity, because every delete, report and like casts it to
 * reach mPresenter. forwardListBean supplies the post id and the post author's id, and
 * reportReasonListBean is handed to every report and reply dialog.
 */
class PostCommentListAdapter(
    val context: Context, var dataList: java.util.ArrayList<DynamicCommentBean>,
    var forwardListBean: ForwardListBean,
    var reportReasonListBean: ReportReasonListBean

) : CommonAdapter<DynamicCommentBean>(context, dataList, R.layout.item_comment_author) {

    /**
     * Only this listener is read in the shown code, and only when a row is bound, so a row bound
     * before it is set gets no comment-icon handler until it is bound again.
     */
    var mItemCommentClickListener: OnItemCommentClickListener? = null
    var mItemReplyListener: OnItemReplyListener? = null
    var mItemLikeClickListener: OnItemLikeClickListener? = null
    var mDeleteCommentListener: ((DynamicCommentBean) -> Unit) = {}
    lateinit var mDialog: BottomDialog
    /**
     * Overwritten on every bind, so it holds whichever holder was bound last, which need not be a
     * visible row.
     */
    lateinit var mHolder: ViewHolder
    /**
     * Set only by showCommentDetailDialog; reading it before the first dialog throws, so check
     * mCommentDetailDialogBindViewInit first.
     */
    @get:JvmName("getmCommentDetailDialogBindView")
    lateinit var mCommentDetailDialogBindView: CommentDetailDialogBindView
        private set


    /**
     * Each bind replaces every click listener, so a recycled holder never keeps handlers that
     * capture an earlier row's bean.
     */
    override fun bindData(holder: ViewHolder, data: DynamicCommentBean, position: Int) {
        mHolder = holder
        holder.getView<TextView>(R.id.user_name).text = data.creator.nickname
        ImageLoadUtils.loadHeadImage(
            context,
            data.creator.head_photo, holder.getView<ImageView>(R.id.ivNewHead)
        )
        // tv_title_desc combines the relative time and the city, while tv_time_desc shows the city
        // alone.
        holder.setText(
            R.id.tv_title_desc,
            TimeStampUtil.transToUserShow(data.create_time) + " · " + data.creator.city
        )
        holder.setText(
            R.id.tv_time_desc,
            data.creator.city
        )
        holder.setText(R.id.tv_content, data.text)

        // A count of zero or less is hidden, but the text is still set so the view is up to date
        // if a like makes it visible.
        if (data.like_num <= 0) {
            holder.setViewVisibility(R.id.tv_parise_numbers, View.GONE)
        } else {
            holder.setViewVisibility(R.id.tv_parise_numbers, View.VISIBLE)
        }
        holder.setText(R.id.tv_parise_numbers, data.like_num.toString())
        holder.getView<ImageView>(R.id.img_divider).setOnClickListener {
            // The owner compares the stored user id with the comment creator's id; the owner gets
            // copy and delete, and anyone else gets copy and report.
            if (MMKVUtil.getUserId() == data.creator.user_id) {
                DialogUtil.showBottomCopyOrDeleteDialog(
                    context,
                    "复制评论文本",
                    data.creator.user_id, "删除评论", data.text
                )
                // The handler for the menu's second button is registered after the menu is shown,
                // and it asks for confirmation before deleting.
                DialogUtil.setDeleteListener2 {
                    DialogUtil.showDialog(
                        context,
                        "",
                        "删除的内容无法恢复,确定要删除该内容吗?",
                        "确定",
                        "取消"
                    ) {
                        // The row leaves the list before the server request is made; if the bean
                        // is no longer present (idx -1), nothing is removed, but the toast and the
                        // request still run.
                        val idx = getMData().indexOf(data)
                        if (idx >= 0) {
                            getMData().removeAt(idx)
                            notifyItemRemoved(idx)
                        }
                        ToastUtils.showToastLong(context, "内容已被删除")
                        (context as DynamicDetailActivity).mPresenter.deleteComment(
                            MMKVUtil.getUserId(),
                            forwardListBean.post_info?.post_id.toString(),
                            data.comment_id,
                            ""
                        )

                    }


                }

            } else {
                DialogUtil.showBottomCopyOrDeleteDialog(
                    context,
                    "复制评论文本",
                    data.creator.user_id, "举报", data.text
                )
                // The report action is wired only when this login check returns true; otherwise
                // the menu's second button has no handler from this bind.
                if (LoginUtils.isLoginingOrIntentLogin(context)) {
                    DialogUtil.setDeleteListener2 {
                       val mValidateInviteDialog =  DialogUtil.showReportDialog(
                            context,
                            data.creator.user_id, data.comment_id, data.text, 3,
                            reportReasonListBean
                        )
                        // obj_type 3 matches the type 3 passed to showReportDialog; the dialog is
                        // dismissed, if one was returned, after the entity is sent.
                        DialogUtil.setDoneListener { reportString, reportReason ->
                            val entity = ReportEntity()
                            entity.obj_type = 3
                            entity.obj_id = data.comment_id
                            entity.report_obj = reportString
                            entity.report_reason = reportReason
                            (context as DynamicDetailActivity).mPresenter.addReportReasonsList(entity)
                            mValidateInviteDialog?.dismiss()
                        }
                    }

                }

            }
            // The copy handler is registered in both branches and copies the comment text.
            DialogUtil.setCopyListener1 {
                CopyUtil.copyToBoard(context, data.text)
            }
        }
        // Shows the creator badge only when the comment's author is also the post's author; a null
        // user_id never shows it.
        if (data.creator.user_id != null && data.creator.user_id == forwardListBean.author?.user_id.toString()) {
            holder.setViewVisibility(R.id.img_is_creator, View.VISIBLE)
        } else {
            holder.setViewVisibility(R.id.img_is_creator, View.GONE)
        }
        initLikeIcon(data, holder)
        holder.getView<LikeAnimateView>(R.id.img_like).setOnClickListener {
            if (IntentUtils.isLoginNotToLoginActivity(context)) {
                // likeType 2 marks a comment like, the only type for which requestLike updates
                // this row's count and icon.
                requestLike(data.is_like, data.comment_id, 2, data, holder)
            }

        }
        // 点赞
        holder.getView<TextView>(R.id.tv_parise_numbers).setOnClickListener {
            // Tapping the count behaves exactly like tapping the heart.
            holder.getView<LikeAnimateView>(R.id.img_like).performClick()
        }
        //评论
        if (mItemCommentClickListener != null) {
            holder.getView<ImageView>(R.id.img_comment).setOnClickListener {
                if (IntentUtils.isLoginNotToLoginActivity(context)) {
                    // Looks the row up by object, since earlier deletions may have shifted indexes.
                    val idx = getMData().indexOf(data)
                    if (idx >= 0) {
                        mItemCommentClickListener!!.onItemCommentClick(data, idx)
                    }
                }


            }
            holder.getView<TextView>(R.id.comment_icon_text).setOnClickListener {
                holder.getView<ImageView>(R.id.img_comment).performClick()
            }
        }


        // Both helpers receive the adapter position, which showCommentDetailDialog uses only when
        // the bean can no longer be found.
        initReplyRecycler(holder, data, position)
        initBottomNum(holder, data, position)

    }


    private fun initLikeIcon(data: DynamicCommentBean, holder: ViewHolder) {
        if (data.is_like == 1) {
            holder.getView<LikeAnimateView>(R.id.img_like).setLike()
        } else {
            holder.getView<LikeAnimateView>(R.id.img_like).setUnLike()
        }
    }

    /**
     * A new layout manager is set on every bind, since the holder may be recycled from another
     * row.
     */
    private fun initReplyRecycler(holder: ViewHolder, data: DynamicCommentBean, position: Int) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_comment_reply)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        // Removing the old decoration before adding one keeps a recycled view at exactly one
        // spacing decoration instead of stacking 8dp gaps.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        val divider = LinearSpaceItemDecoration(
            DensityUtil.dip2px(context, 8f),
            data.reply_list.size
        )
        recyclerView.addItemDecoration(divider)
        val rlReply = holder.getView<RelativeLayout>(R.id.rl_reply)
        if (data.reply_list != null && data.reply_list!!.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            recyclerView.isNestedScrollingEnabled = false
            // Each bind builds a new adapter over a copy of the replies, so changes to the copy do
            // not reach data.reply_list.
            val mReplyAdapter = CommentReplyListAdapter(context, ArrayList(data.reply_list!!))
            recyclerView.adapter = mReplyAdapter
            rlReply.visibility = View.VISIBLE

            // Tapping either the reply area or any single reply opens the same detail dialog for
            // this comment.
            rlReply.setOnClickListener {
                showCommentDetailDialog(position, data, holder)
            }
            mReplyAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(obj: Any?, index: Int) {
                    showCommentDetailDialog(position, data, holder)
                }
            })

        } else {
            rlReply.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
    }

    private fun initBottomNum(holder: ViewHolder, data: DynamicCommentBean, position: Int) {
        // The total-count link appears only above four replies: reply_num 7 shows "共7条回复" with an
        // arrow, while 4 hides both.
        if (data.reply_num > 4) {
            holder.getView<TextView>(R.id.tv_reply_nums).text = "共${data.reply_num}条回复"
            holder.setViewVisibility(R.id.tv_reply_nums, View.VISIBLE)
            holder.setViewVisibility(R.id.img_nums_right_arrow, View.VISIBLE)
            holder.getView<TextView>(R.id.tv_reply_nums).setOnClickListener {
                showCommentDetailDialog(position, data, holder)
            }
        } else {
            holder.setViewVisibility(R.id.tv_reply_nums, View.GONE)
            holder.setViewVisibility(R.id.img_nums_right_arrow, View.GONE)
        }
    }

    @get:JvmName("getmCommentDetailDialogBindViewInit")
    val mCommentDetailDialogBindViewInit: Boolean
        get() = this::mCommentDetailDialogBindView.isInitialized

    /**
     * Uses the given row, looked up by object for its current index, and opens only if it has replies. Each call
     * replaces the stored dialog view with a new one. Likes inside the dialog update the `data`
     * and `holder` passed here.
     */
    fun showCommentDetailDialog(position: Int, data: DynamicCommentBean, holder: ViewHolder) {
        val bean = data
        // Falls back to the bound position when the bean has been removed, for example after a
        // delete since this row was bound.
        val index = getMData().indexOf(data).takeIf { it >= 0 } ?: position
        if (bean.reply_list!!.isNotEmpty()) {
            mCommentDetailDialogBindView =
                CommentDetailDialogBindView(
                    context,
                    bean.comment_id.toString(),
                    forwardListBean.post_info?.post_id.toString(),
                    reportReasonListBean, index
                ) { commendId, isLike ,likeType->
                    this.requestLike(isLike, commendId, likeType ,data, holder)
                }
            // The sheet's corners are rounded at 24dp converted to pixels.
            BottomDialog.show(mCommentDetailDialogBindView)
                .setRadius(DisplayManagerUtil.dip2px(24F).toFloat())
        }


    }

    /**
     * isLike 1 means the item is already liked, so the like is removed; otherwise one is added.
     * For likeType 2 the row changes at once: like_num 3 with isLike 1 becomes 2 and is_like 0,
     * and the count is hidden when it reaches 0. Other types only call the presenter.
     */
    private fun requestLike(isLike: Int, commendId: String, likeType :Int,data: DynamicCommentBean, holder: ViewHolder) {
        if (isLike == 1) {
            (context as DynamicDetailActivity).mPresenter.deleteDynamicLike(
                commendId,
                likeType.toString(),
                MMKVUtil.getUserId()
            )
            if (likeType == 2) {
                data.like_num = data.like_num - 1
                data.is_like = 0
                holder.getView<LikeAnimateView>(R.id.img_like).setUnLike()
                holder.setText(R.id.tv_parise_numbers, data.like_num.toString())
                holder.setViewVisibility(
                    R.id.tv_parise_numbers,
                    if (data.like_num > 0) View.VISIBLE else View.GONE
                )
            }

        } else {
            (context as DynamicDetailActivity).mPresenter.addDynamicLike(
                commendId,
                likeType.toString(),
                MMKVUtil.getUserId()
            )
            if (likeType == 2) {
                data.like_num = data.like_num + 1
                data.is_like = 1
                holder.getView<LikeAnimateView>(R.id.img_like).setLike(true)
                holder.setText(R.id.tv_parise_numbers, data.like_num.toString())
                holder.setViewVisibility(
                    R.id.tv_parise_numbers,
                    if (data.like_num > 0) View.VISIBLE else View.GONE
                )
            }

        }

    }

    /**
     * Inserts into the backing list without notifying, so the caller must send the matching notify
     * call.
     */
    fun addData(index: Int, item: DynamicCommentBean) {
        getMData().add(index, item)
    }

    /**
     * Replaces the item in place without notifying; the caller must call notifyItemChanged for the
     * row to redraw.
     */
    fun setData(index: Int, item: DynamicCommentBean) {
        getMData().set(index, item)
    }

    fun setOnItemCommentIconClickListener(itemClickListener: OnItemCommentClickListener) {
        mItemCommentClickListener = itemClickListener
    }

    fun setOnItemReplyListener(itemClickListener: OnItemReplyListener) {
        mItemReplyListener = itemClickListener
    }

    fun setOnItemLikeClickListener(itemClickListener: OnItemLikeClickListener) {
        mItemLikeClickListener = itemClickListener
    }

    fun setDeleteCommentListener(listener: (DynamicCommentBean) -> Unit) {
        mDeleteCommentListener = listener
    }

    fun initReplyList() {

    }

}
