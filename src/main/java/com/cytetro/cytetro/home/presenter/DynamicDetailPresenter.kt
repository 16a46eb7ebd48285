/*
 * Presents one post's detail screen: it loads the post and its comments, sends comments and
 * replies, handles unfollowing, reports, appeals and deletions, and fetches share channels. Each
 * request method follows the same path. It calls checkViewAttached, starts the matching call on
 * one shared DynamicDetailModel, subscribes, reads the response code to choose a success or error
 * callback on mRootView, and passes the returned disposable to addSubscription. Transport errors
 * go to doOnError instead of the view. Every response callback reaches the view through a safe
 * call, so nothing is shown if mRootView is null when the response arrives.
 */
package com.cytetro.cytetro.home.presenter

import com.cytetro.cytetro.home.contract.DynamicDetailContract
import com.cytetro.cytetro.home.entity.AppealComplainEntity
import com.cytetro.cytetro.home.entity.ReportEntity
import com.cytetro.cytetro.home.entity.ReportFeedBackEntity
import com.cytetro.cytetro.home.model.DynamicDetailModel

class DynamicDetailPresenter : BaseDynamicPresenter<DynamicDetailContract.View>(), DynamicDetailContract.Presenter {

    /**
     * Lazily created on first use, then reused by every request this presenter makes.
     */
    private val mDynamicDetailModel by lazy { DynamicDetailModel() }

    /**
     * Loads the post itself and sends failures to the full error view (showErrorView), while the
     * other methods report failures with the lighter showError.
     */
    override fun setDynamicDetailData(post_id: String) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.getDynamicDetail(post_id).subscribe({
            mRootView?.apply {
                dismissProgressDialog()
                // "000000" is the server's success code
                if (it.code == "000000") {
                    setDynamicDetailData(it.body)
                } else {
                    // Passes the server code along with the message, unlike the showError calls
                    // elsewhere, which always pass 0.
                    showErrorView(it.msg, it.code)
                }
            }
        }, {
            // This is the only method that gives doOnError a callback, so transport failures here
            // also reach the error view. The numeric code is turned into a string to fit
            // showErrorView's string code parameter.
            doOnError(it) { msg, code ->
                mRootView?.showErrorView(msg, code.toString())
            }
        })
        addSubscription(disposable)
    }

    /**
     * Sends the same request as setCommentListMoreData and differs only in the view method that
     * gets the body: this one replaces the list, that one appends. Neither checks the response
     * code.
     */
    override fun setCommentListData(post_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.getDynamicCommentList(post_id, page_index, page_size)
            .subscribe({
                mRootView?.apply {
                    dismissProgressDialog()
                    setCommentListData(it.body)
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    override fun setCommentListMoreData(post_id: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.getDynamicCommentList(post_id, page_index, page_size)
            .subscribe({
                mRootView?.apply {
                    dismissProgressDialog()
                    setCommentListMoreData(it.body)
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Posts a top-level comment; only the "000000" code counts as success.
     */
    override fun addCommentForDynamic(post_id: String, text: String) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.addCommentForDynamic(post_id, text)
            .subscribe({
                mRootView?.apply {
                    dismissProgressDialog()
                    if (it.code == "000000") {
                        addCommentForDynamicSuccess(it.body)
                    } else {
                        showError(it.msg, 0)
                    }
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * position and text are not sent to the model. They are handed back to the view on success so
     * it can find the comment being replied to and show the reply text without reloading.
     */
    override fun addCommentForReply(
        post_id: String,
        text: String,
        comment_id: String,
        at_user: String,
        reply_type: Int,
        reply_id: String,
        position: Int
    ) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.addCommentForReply(
            post_id,
            text,
            comment_id,
            at_user,
            reply_type,
            reply_id
        ).subscribe({
            mRootView?.apply {
                dismissProgressDialog()
                // The response code is not checked here, so any response that reaches onNext is
                // treated as success.
                addCommentForReplySuccess(it.body, position, text)
            }
        }, {
            doOnError(it)
        })
        addSubscription(disposable)
    }

    /**
     * Unfollows the target. Failure is detected from two specific codes instead of the success
     * code.
     */
    override fun deleteFollow(target_id: String) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.deleteFollow(target_id)
            .subscribe({
                mRootView?.apply {
                    // Only "12100003" and "12200001" go to showError; any other code, "000000"
                    // included, goes to deleteFollowSuccess.
                    when (it.code) {
                        "12100003", "12200001" -> showError(it.msg, 0)
                        else -> deleteFollowSuccess(it.body)

                    }
                    // The dialog is dismissed after either branch runs.
                    dismissProgressDialog()
                }

            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Loads one page of replies under a comment.
     */
    override fun getCommentDetialList(comment_id: String, page: Int, size: Int) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.getCommentDetailReplyList(comment_id, page, size)
            .subscribe({
                mRootView?.apply {
                    // Only "12200002" counts as a failure here; any other code passes the body on
                    // as list data.
                    when (it.code) {
                        "12200002" ->
                            showError(it.msg, 0)
                        else -> {
                            setCommentDetailListData(it.body)
                        }
                    }
                    dismissProgressDialog()

                }

            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Loads report reasons. obj_type selects both the request and which view callback receives the
     * result.
     */
    override fun getReportReasonList(obj_type: Int) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.getReportReasonList(obj_type)
            .subscribe({
                mRootView?.apply {
                    when (it.code) {
                        "12200002" ->
                            showError(it.msg, 0)
                        else -> {
                            // Only 3 goes to the comment-specific callback. For example, obj_type
                            // 2 and obj_type 5 both reach getReportReasonListSuccess.
                            when (obj_type) {
                                2 -> {
                                    getReportReasonListSuccess(it.body)
                                }
                                3 -> {
                                    getReportReasonListCommentSuccess(it.body)
                                }
                                else -> {
                                    getReportReasonListSuccess(it.body)
                                }
                            }

                        }
                    }
                    dismissProgressDialog()
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * This method and the three below call showLoading before the request, and the response pairs
     * it with dismissProgressDialog in both branches.
     */
    override fun addAppealComplain(appealComplainEntity: AppealComplainEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mDynamicDetailModel.addAppealComplain(appealComplainEntity)
            .subscribe({
                when (it.code) {
                    "000000" -> {
                        mRootView?.apply {
                            // On success the view callback runs before the dialog is dismissed. On
                            // failure the dialog is dismissed first and then the message is shown.
                            addAppealComplainSuccess()
                            dismissProgressDialog()
                        }
                    }
                    else -> {
                        mRootView?.apply {
                            dismissProgressDialog()
                            showError(it.msg, 0)
                        }
                    }

                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Sends report feedback. The code check and dialog order are the same as in addAppealComplain.
     */
    override fun addReportFeedBack(reportFeedBackEntity: ReportFeedBackEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mDynamicDetailModel.addReportFeedBack(reportFeedBackEntity)
            .subscribe({
                when (it.code) {
                    "000000" -> {
                        mRootView?.apply {
                            addReportFeedBackSuccess()
                            dismissProgressDialog()
                        }
                    }
                    else -> {
                        mRootView?.apply {
                            dismissProgressDialog()
                            showError(it.msg, 0)
                        }
                    }

                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Submits the chosen report reasons. Only "000000" triggers addReportReasonsListSuccess; any
     * other code shows the server message.
     */
    override fun addReportReasonsList(reportEntity: ReportEntity) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mDynamicDetailModel.addReportReasonsList(reportEntity)
            .subscribe({
                when (it.code) {
                    "000000" -> {
                        mRootView?.apply {
                            addReportReasonsListSuccess()
                            dismissProgressDialog()
                        }
                    }
                    else -> {
                        mRootView?.apply {
                            dismissProgressDialog()
                            showError(it.msg, 0)
                        }
                    }

                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Deletes the whole post. Unlike the three methods above, it dismisses the dialog before
     * calling the success callback.
     */
    override fun deleteDynamicDetail(post_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mDynamicDetailModel.deletePost(post_id)
            .subscribe({
                when (it.code) {
                    "000000" -> {
                        mRootView?.apply {
                            // Dismissing first means the dialog is already closed before
                            // deleteDynamicDetailSuccess runs.
                            dismissProgressDialog()
                            deleteDynamicDetailSuccess()
                        }
                    }
                    else -> {
                        mRootView?.apply {
                            dismissProgressDialog()
                            showError(it.msg, 0)
                        }
                    }
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Deletes a comment or reply. All four ids are passed to the model as they are, so which item
     * is removed depends on the ids the caller supplies.
     */
    override fun deleteComment(
        user_id: String,
        post_id: String,
        comment_id: String,
        reply_id: String
    ) {
        checkViewAttached()
        val disposable = mDynamicDetailModel
            .deletePostComment(user_id, post_id, comment_id, reply_id)
            .subscribe({
                mRootView?.apply {
                    // The dialog is dismissed after the outcome callback in both branches.
                    if (it.code == "000000") {
                        deleteCommentSuccess()
                    } else {
                        showError(it.msg, 0)
                    }
                    dismissProgressDialog()
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Fetches the share targets for an object. obj_type is a String here, while
     * getReportReasonList takes an Int.
     */
    override fun getShareChannel(obj_id: String, obj_type: String) {
        checkViewAttached()
        val disposable = mDynamicDetailModel.getShareChannel(obj_id, obj_type)
            .subscribe({
                mRootView?.apply {
                    // Only "000000" delivers the channel body; any other code shows the server
                    // message with code 0.
                    when (it.code) {
                        "000000" -> getShareChannelSuccess(it.body)
                        else -> showError(it.msg, 0)
                    }
                    dismissProgressDialog()
                }
            }, {
                doOnError(it)
            })
        addSubscription(disposable)
    }
}
