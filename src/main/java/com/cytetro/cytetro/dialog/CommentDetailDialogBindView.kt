/*
 * Binds the contents of a DialogX BottomDialog that shows one comment together with its replies,
 * loaded page by page. onBind sizes the sheet to 90% of the screen height, wires the close button
 * and asks the presenter of the host DynamicDetailActivity for reply page 1. setData takes each
 * loaded page: page 1 fills the header and builds the reply list after a short delay, and later
 * pages are appended or end paging. Taps on the header or on a reply open InputTextMsgDialog
 * through showCommentDialog, which sends the text back through the same presenter. The context
 * must be a DynamicDetailActivity, because every presenter call casts it to that type.
 */
package com.cytetro.cytetro.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.adapter.DetailReplyListAdapter
import com.cytetro.cytetro.home.bean.CommentDetailListBean
import com.cytetro.cytetro.home.bean.ReplyBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.view.DynamicDetailActivity
import com.cytetro.cytetro.removeImageTab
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
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * clickLike receives the target id, its like state before the tap, and a level: 2 for the comment
 * header and 3 for a reply.
 */
class CommentDetailDialogBindView(
    val context: Context,
    var comment_id:String,
    var post_id:String,
    var mReportCommentBean: ReportReasonListBean,
    var commentPosition: Int,
    var clickLike: (comment_id: String, isLike: Int, level: Int) -> Unit,
):
    OnBindView<BottomDialog>(R.layout.dialog_bottom_comment_detail) {

    /**
     * Assigned in onBind only when the dialog is non-null. initData reads it, so setData must not
     * run before onBind.
     */
    lateinit var mView: View
    lateinit var mDialog: BottomDialog
    /**
     * Page number starting at 1. Load-more increments it before requesting, and setData uses it to
     * choose between building the list and appending to it.
     */
    var page = 1
    /**
     * Stays null until initData runs for page 1, so the safe calls in setData do nothing before
     * then.
     */
    var mAdapter: DetailReplyListAdapter? =null
    /**
     * Wall-clock time in milliseconds of the last reply sent from showCommentDialog. It is written
     * there and read nowhere in this class.
     */
    var create_time: Long = 0
    /**
     * Text of the last reply sent, written alongside create_time.
     */
    var msgSend = ""
    /**
     * Created in onBind. Calling showCommentDialog before onBind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inputTextMsgDialog: InputTextMsgDialog

    override fun onBind(dialog: BottomDialog?, v: View?) {
        if (dialog != null) {
            mDialog = dialog
            // When the dialog is non-null, the view is asserted non-null as well.
            mView=v!!
            inputTextMsgDialog = InputTextMsgDialog(context, R.style.dialog_center)
        }
        (dialog?.getDialogImpl()?.boxCustom?.getParent()?.getParent()?.
            getParent() as? ViewGroup)?.setPadding(0, 0, 0, 0)
        dialog.removeImageTab()

        val layoutParams = v?.layoutParams
        // For example, a 2000 px screen gives a sheet 1800 px tall.
        layoutParams?.height = (DisplayManagerUtil.getScreenHeight() * 0.90).toInt()
        v?.setLayoutParams(layoutParams)

        v?.findViewById<TextView>(R.id.tv_dialog_title)?.text = "评论详情"

        v?.findViewById<ImageView>(R.id.img_dialog_close)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog?.dismiss()
            }
        })

        (context as DynamicDetailActivity).mPresenter.getCommentDetialList(comment_id, page, 10)
    }

    fun setData(it: CommentDetailListBean) {
        // Clears the adapter's loading state for every response, before the page number decides
        // what happens next.
        mAdapter?.loadMoreModule?.loadMoreComplete()

        if(page == 1){
            // The first page is rendered on the main thread after waiting 100 ms.
            CoroutineScope(Dispatchers.IO).launch {
                delay(100)
                withContext(Dispatchers.Main) {
                    initData(it)
                }
            }
        }else{
            // A null or empty later page tells the adapter that no more pages exist.
            if (it.reply_list.isNullOrEmpty()) {
                mAdapter?.loadMoreModule?.loadMoreEnd()
            }else{
                mAdapter?.addData(it.reply_list)
            }
        }

    }

    private fun initData(it: CommentDetailListBean) {
        val headUrl = it.comment_detail.creator.head_photo
        ImageLoadUtils.loadHeadImage(context, headUrl, mView.findViewById(R.id.img_avatar))

        // Two creator checks follow. This one compares against getUserId and targets the badge
        // inside include_author.
        if (it.comment_detail.creator.user_id == MMKVUtil.getUserId()) {
            mView.findViewById<View>(R.id.include_author)?.findViewById<ImageView>(R.id.img_is_creator)?.visibility = View.VISIBLE
        } else {
            mView.findViewById<View>(R.id.include_author)?.findViewById<ImageView>(R.id.img_is_creator)?.visibility = View.GONE
        }
        mView.findViewById<TextView>(R.id.tv_username)?.text = it.comment_detail.creator.nickname
        // The !! throws if the comment has no create_time.
        mView.findViewById<TextView>(R.id.tv_time)?.text = TimeStampUtil.transToUserString(it.comment_detail.create_time!!)

        // The second check compares against the stored "user_id" string and targets the first
        // img_is_creator found in the whole view.
        if (it.comment_detail.creator.user_id == MMKVUtil.decodeString("user_id")) {
            mView.findViewById<ImageView>(R.id.img_is_creator)?.visibility = View.VISIBLE
        } else {
            mView.findViewById<ImageView>(R.id.img_is_creator)?.visibility = View.GONE
        }
        mView.findViewById<TextView>(R.id.tv_time_desc)?.text = it.comment_detail.creator.city

        mView.findViewById<TextView>(R.id.tv_content)?.text = it.comment_detail.text
        val likeText = mView.findViewById<TextView>(R.id.tv_like_number)
        likeText?.text = it.comment_detail.like_num.toString()

        val comment = mView.findViewById<ImageView>(R.id.img_comment)
        // Replying to the comment itself uses type 1 with an empty reply_id.
        comment?.setOnClickListener{ _ ->
            showCommentDialog(
                it.comment_detail.creator.nickname,
                it.comment_detail.creator.user_id,
                "",
                1
            )
        }
        // Tapping the label behaves like tapping the comment icon.
        mView.findViewById<TextView>(R.id.comment_icon_text)?.setOnClickListener{
            comment?.performClick()
        }

        val likeImg = mView.findViewById<LikeAnimateView>(R.id.img_like)
        if (it.comment_detail.is_like == 1) {
            likeImg?.setLike()
        } else {
            likeImg?.setUnLike()
        }

        // A tap by a user who is not logged in does nothing. Otherwise the bean is toggled locally
        // for an immediate update. For example, like_num 5 with is_like 1 becomes is_like 0 and
        // shows 4.
        likeImg?.setOnClickListener { _ ->
            if(!IntentUtils.isLoginNotToLoginActivity(context)){
                return@setOnClickListener
            }

            // Passes the state from before the toggle, so the receiver sees what is being undone
            // or done.
            clickLike(
                it.comment_detail.comment_id,
                it.comment_detail.is_like,
                2
            )

            var like = it.comment_detail.like_num
            val likeState = it.comment_detail.is_like
            if (likeState == 1) {
                it.comment_detail.is_like = 0
                like -= 1
                likeImg.setUnLike()
            } else {
                it.comment_detail.is_like = 1
                like += 1
                likeImg.setLike(true)
            }
            it.comment_detail.like_num = like

            likeText?.text = like.toString()
        }

        // Tapping the count behaves like tapping the like icon.
        likeText?.setOnClickListener{
            likeImg?.performClick()
        }

        val more = mView.findViewById<ImageView>(R.id.img_comment_more)
        more?.setOnClickListener { _ ->
            clickHeadViewMore(it)
        }

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_reply)
        initCommentListRecycler(recyclerView , it)
    }

    /**
     * The author of the comment gets copy and delete options, and anyone else gets copy and
     * report. The action listeners are registered on DialogUtil after the bottom dialog is shown.
     */
    private fun clickHeadViewMore(it: CommentDetailListBean) {
        val data = it.comment_detail
        if (MMKVUtil.getUserId() == data.creator.user_id){
            DialogUtil.showBottomCopyOrDeleteDialog(context,
                "复制评论文本",
                data.creator.user_id,
                "删除评论",
                data.text
            )
            DialogUtil.setDeleteListener2 {
                // After confirmation, a toast is shown and then deleteComment is called with the
                // current user, post_id, the comment id and an empty string.
                DialogUtil.showDialog(context, "", "删除的内容无法恢复,确定要删除该内容吗?", "确定", "取消") { _ ->
                    ToastUtils.showToastLong(context,"内容已被删除");
                    (context as DynamicDetailActivity).mPresenter.deleteComment(
                        MMKVUtil.getUserId(), post_id,
                        it.comment_detail.comment_id, ""
                    )
                }
            }
        }else{
            DialogUtil.showBottomCopyOrDeleteDialog(context,
                "复制评论文本",
                data.creator.user_id,
                "举报",
                data.text
            )
            // The report action is wired only when the login check passes.
            if (LoginUtils.isLoginingOrIntentLogin(context)) {
                DialogUtil.setDeleteListener2 {
                    var d = DialogUtil.showReportDialog(context,
                        data.creator.user_id,data.comment_id, data.text, 3, mReportCommentBean)
                    // Builds a report with obj_type 3 for the comment, using the type and reason
                    // chosen in the report dialog, then dismisses that dialog.
                    DialogUtil.setDoneListener { type_id:String, reason:String ->
                        val reportEntity = ReportEntity()
                        reportEntity.obj_type = 3
                        reportEntity.obj_id = data.comment_id
                        reportEntity.report_obj = type_id
                        reportEntity.report_reason = reason

                        (context as DynamicDetailActivity).mPresenter.addReportReasonsList(reportEntity)
                        d?.dismiss()
                    }

                }
            }
        }
        // The copy action is wired in both branches and copies the comment text.
        DialogUtil.setCopyListener1 {
            CopyUtil.copyToBoard(context, data.text);
        }
    }

    private fun initCommentListRecycler(recyclerView: RecyclerView, it: CommentDetailListBean) {
        val manager = LinearLayoutManager(context)
        recyclerView.layoutManager = manager

        // The cast requires reply_list to be an ArrayList, and the adapter receives that same list
        // object.
        val list = it.reply_list as ArrayList<ReplyBean>

        mAdapter= DetailReplyListAdapter(post_id , list , it , mReportCommentBean)


        // Tapping a reply answers it with type 2 and that reply's id.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter?.data?.get(position)
            showCommentDialog(
                bean?.creator?.nickname,
                bean?.creator?.user_id,
                bean?.reply_id ,
                2 ,
            )
        }

        // The reply id and like state are read from it.reply_list at the tapped position.
        mAdapter?.setOnLikeClickListener { position ->
            clickLike(
                it.reply_list[position].reply_id,
                it.reply_list[position].is_like,
                3
            )
        }

        // Increments the page before requesting 10 more replies. The response is handled by the
        // else branch of setData.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            page++
            (context as DynamicDetailActivity).mPresenter.getCommentDetialList(comment_id, page, 10)
        }

        recyclerView.adapter = mAdapter
    }

    /**
     * 1: 评论
     * 2: 回复
     */
    fun showCommentDialog(
        atUserName: String?,
        at_user: String?,
        reply_id: String?,
        type: Int?,
    ){
        // Users who are not logged in get no input dialog.
        if(!IntentUtils.isLoginNotToLoginActivity(context)){
            return
        }
        // Input is capped at 500 characters, and the hint names the user being answered.
        inputTextMsgDialog.setMaxNumber(500)
        inputTextMsgDialog.setHint("回复@${atUserName}", context.getColor(R.color.textNormal))
        inputTextMsgDialog.setmOnTextSendListener(object:
            InputTextMsgDialog.OnTextSendListener{
            // Null at_user, type and reply_id are sent as "", 0 and "" respectively.
            override fun onTextSend(msg: String) {
                (context as DynamicDetailActivity).mPresenter.addCommentForReply(
                    post_id,
                    msg , comment_id,
                    at_user?:"" ,  type?:0 ,  reply_id?:""  , commentPosition
                )
                create_time = System.currentTimeMillis()
                msgSend = msg
            }

            override fun dismiss() {

            }

        })
        inputTextMsgDialog.show()
    }

    /**
     * These match the type values 1 and 2 that showCommentDialog receives, although the calls in
     * this class pass literals.
     */
    companion object {
        const val TYPE_COMMENT = 1
        const val TYPE_COMMENT_REPLY = 2
    }
}
