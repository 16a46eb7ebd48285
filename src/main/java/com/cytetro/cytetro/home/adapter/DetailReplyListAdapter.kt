/*
 * Binds ReplyBean rows into the comment row layout, hiding the comment icon and count. A like tap
 * requires login, passes the row's data position to mLikeClickListener, flips is_like and like_num
 * locally, and rebinds the row with animation. The more icon opens a copy-and-delete sheet for the
 * current user's own reply, or a copy-and-report sheet otherwise. Delete removes the row locally
 * and then asks the presenter to delete it using the parent comment id and the reply id. Report
 * builds a ReportEntity with object type 3.
 */
package com.cytetro.cytetro.home.adapter

import android.view.View
import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.home.bean.CommentDetailListBean
import com.cytetro.cytetro.home.bean.ReplyBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.view.DynamicDetailActivity
import com.cytetro.cytetro.util.CopyUtil
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.TimeStampUtil
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.LikeAnimateView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Replies of one comment in the comment detail sheet. Rows reuse the comment row without its
 * nested reply list; the more icon copies, deletes (own reply) or reports (others') the reply.
 * The context must be DynamicDetailActivity, whose presenter sends the requests.
 */
class DetailReplyListAdapter(
    private val postId: String,
    list: MutableList<ReplyBean>,
    private val commentDetailListBean: CommentDetailListBean,
    private val reportReasonListBean: ReportReasonListBean
) : BaseLoadMoreListAdapter<ReplyBean>(R.layout.item_comment_author, list) {

    /**
     * When this is null, a tap only toggles the row locally.
     */
    private var mLikeClickListener: ((position: Int) -> Unit)? = null

    /**
     * Called with the row's position before the row toggles its own like state.
     */
    fun setOnLikeClickListener(listener: (position: Int) -> Unit) {
        mLikeClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ReplyBean) {
        ImageLoadUtils.loadHeadImage(context, item.creator.head_photo, holder.getView<ImageView>(R.id.ivNewHead))
        holder.setText(R.id.user_name, item.creator.nickname)
        holder.setText(
            R.id.tv_content,
            if (item.at_user != null) "回复 @${item.at_user.nickname}：${item.text}" else item.text
        )
        holder.setText(R.id.tv_title_desc, TimeStampUtil.transToUserShow(item.create_time) + " · " + item.creator.city)
        // Hides the comment-row icon and its count.
        holder.setGone(R.id.img_comment, true)
        holder.setGone(R.id.comment_icon_text, true)
        setLikeView(holder, item)
        holder.getView<LikeAnimateView>(R.id.img_like).setOnClickListener {
            // When the user is not logged in, the tap returns before any listener call or state
            // change.
            if (!IntentUtils.isLoginNotToLoginActivity(context)) return@setOnClickListener
            // layoutPosition includes header rows. With one header, layout position 3 gives data
            // index 2.
            val position = holder.layoutPosition - headerLayoutCount
            mLikeClickListener?.invoke(position)
            // Example: is_like 1 with like_num 5 becomes 0 with 4. Tapping again restores 1 with
            // 5.
            if (item.is_like == 1) {
                item.is_like = 0
                item.like_num -= 1
            } else {
                item.is_like = 1
                item.like_num += 1
            }
            setLikeView(holder, item, true)
        }
        holder.getView<View>(R.id.tv_parise_numbers).setOnClickListener {
            // Tapping the count takes the same path as tapping the icon, including the login
            // check.
            holder.getView<LikeAnimateView>(R.id.img_like).performClick()
        }
        holder.getView<View>(R.id.img_divider).setOnClickListener { showMoreDialog(item) }
    }

    /**
     * needAnim is true only after a tap, so rebinding on scroll shows the state without replaying
     * the animation. The count is hidden when it is 0 or below.
     */
    private fun setLikeView(holder: BaseViewHolder, item: ReplyBean, needAnim: Boolean = false) {
        if (item.is_like == 1) {
            holder.getView<LikeAnimateView>(R.id.img_like).setLike(needAnim)
        } else {
            holder.getView<LikeAnimateView>(R.id.img_like).setUnLike()
        }
        holder.setText(R.id.tv_parise_numbers, item.like_num.toString())
        holder.setGone(R.id.tv_parise_numbers, item.like_num <= 0)
    }

    private fun showMoreDialog(item: ReplyBean) {
        val commentId = commentDetailListBean.comment_detail.comment_id
        // The current user's own reply gets the delete action, and anyone else's reply gets the
        // report action.
        if (MMKVUtil.getUserId() == item.creator.user_id) {
            DialogUtil.showBottomCopyOrDeleteDialog(context, "复制评论文本", item.creator.user_id, "删除评论", item.text)
            DialogUtil.setDeleteListener2 {
                DialogUtil.showDialog(context, "", "删除的内容无法恢复,确定要删除该内容吗?", "确定", "取消") {
                    // Looks the item up again because its position may have shifted since bind.
                    // The row is removed before the delete request is sent.
                    val index = data.indexOf(item)
                    if (index >= 0) removeAt(index)
                    ToastUtils.showToastLong(context, "内容已被删除")
                    (context as DynamicDetailActivity).mPresenter.deleteComment(
                        MMKVUtil.getUserId(), postId, commentId, item.reply_id
                    )
                }
            }
        } else {
            DialogUtil.showBottomCopyOrDeleteDialog(context, "复制评论文本", item.creator.user_id, "举报", item.text)
            // The report action is wired only when this check returns true.
            if (LoginUtils.isLoginingOrIntentLogin(context)) {
                DialogUtil.setDeleteListener2 {
                    val reportDialog = DialogUtil.showReportDialog(
                        context, item.creator.user_id, item.reply_id, item.text, 3, reportReasonListBean
                    )
                    DialogUtil.setDoneListener { reportObj, reportReason ->
                        val entity = ReportEntity()
                        // Uses the same object type 3 that was passed to showReportDialog.
                        entity.obj_type = 3
                        entity.obj_id = item.reply_id
                        entity.report_obj = reportObj
                        entity.report_reason = reportReason
                        (context as DynamicDetailActivity).mPresenter.addReportReasonsList(entity)
                        reportDialog?.dismiss()
                    }
                }
            }
        }
        // The copy action is set in both branches and copies the reply text.
        DialogUtil.setCopyListener1 {
            CopyUtil.copyToBoard(context, item.text)
        }
    }
}
