/*
 * Declares the MVP pairing for a post detail screen. The presenter loads the post, its paged
 * comments and a comment's replies, adds and deletes comments, and deletes the post. It also
 * handles reports, appeals, share channels and following. The first seven view callbacks are
 * abstract and must be implemented, while the rest have empty defaults.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.CommentDetailListBean
import com.cytetro.cytetro.home.bean.CommentIDBean
import com.cytetro.cytetro.home.bean.DynamicCommentListBean
import com.cytetro.cytetro.home.bean.ForwardListBean
import com.cytetro.cytetro.home.bean.RepleyIDBean
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.entity.AppealComplainEntity
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.entity.ReportFeedBackEntity
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

interface DynamicDetailContract {
    interface Presenter : IPresenter<View> {
        fun setDynamicDetailData(post_id: String)

        fun setCommentListData(post_id: String, page_index: Int, page_size: Int,)
        /**
         * This takes the same parameters as the first-page load, but its result goes to
         * setCommentListMoreData, so the view can tell a further page apart from the first.
         */
        fun setCommentListMoreData(post_id: String, page_index: Int, page_size: Int,)
        fun addCommentForDynamic(post_id: String, text: String,)
        /**
         * The matching callback, addCommentForReplySuccess, receives a position and content, which
         * lets the view update the row at that position.
         */
        fun addCommentForReply(post_id: String, text: String,comment_id: String,at_user: String,reply_type: Int,reply_id: String,position: Int)
        fun deleteComment(user_id: String,
                          post_id: String,
                          comment_id: String,
                          reply_id: String,)

        fun getCommentDetialList(
            comment_id: String,
            page: Int,
            size: Int
        )

        fun deleteDynamicDetail(
            post_id: String
        )

        /**
         * Two view callbacks take this result type: getReportReasonListSuccess and
         * getReportReasonListCommentSuccess.
         */
        fun getReportReasonList(obj_type: Int)

        fun addReportFeedBack(reportFeedBackEntity: ReportFeedBackEntity)
        fun addReportReasonsList(reportEntity: ReportEntity)
        fun addAppealComplain(appealComplainEntity: AppealComplainEntity)

        fun getShareChannel(obj_id: String, obj_type: String)

        /**
         * Neither follow nor deleteFollow has a matching view callback in this contract.
         */
        fun follow(target_id: String) // 关注

        fun deleteFollow(target_id: String) // 取消关注
    }

    interface View : IBaseView {
        fun setDynamicDetailData(data: ForwardListBean)
        fun setCommentListData(data: DynamicCommentListBean)
        fun setCommentListMoreData(data: DynamicCommentListBean)
        fun addCommentForDynamicSuccess(data: CommentIDBean)
        fun addCommentForReplySuccess(data: RepleyIDBean,position:Int,content:String)
        fun deleteCommentSuccess()

        fun setCommentDetailListData(data: CommentDetailListBean)

        fun deleteDynamicDetailSuccess() {}
        /**
         * 举报
         */
        fun getReportReasonListSuccess(reportReasonListBean: ReportReasonListBean) {}
        fun getReportReasonListCommentSuccess(reportReasonListBean: ReportReasonListBean) {}
        fun addReportReasonsListSuccess() {}
        fun addReportFeedBackSuccess() {}
        fun addAppealComplainSuccess() {}
        fun getShareChannelSuccess(shareListInfoBean: ShareListInfoBean) {}
    }
}
