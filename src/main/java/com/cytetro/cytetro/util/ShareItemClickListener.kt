/*
 * Handles a tap on one entry of a work's share and action sheet: the optional callback hears about
 * the chosen item, then the item's platform string selects social sharing, poster creation, link
 * copying, editing, deletion or reporting. Editing is gated by the last edit's review status, then
 * by type, status and remaining edit count, with confirmation dialogs whose buttons run the small
 * callback classes. The sheet passed in is dismissed after every branch, and the social-share
 * branches require the context to be an Activity.
 */
package com.cytetro.cytetro.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.cytetro.cytetro.dialog.BottomReportDialogBV
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.ShareItemBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.kongzue.dialogx.dialogs.BottomDialog
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * itemPosition indexes sns at click time; a position outside the list throws
 * IndexOutOfBoundsException.
 */
class ShareItemClickListener(
    private val onItemClick: ((selectedItem: ShareItemBean) -> Unit)?,
    private val sns: List<ShareItemBean>,
    private val itemPosition: Int,
    private val context: Context,
    private val shareListInfoBean: ShareListInfoBean,
    private val type: Int?,
    private val workTitle: String,
    private val worksDetailBean: WorksDetailBean?,
    private val editLastStatus: Int?,
    private val status: Int?,
    private val workType: Int,
    private val workId: String,
    private val dialog: BottomDialog?,
    private val clickDelete: () -> Unit,
    private val reportReasonListBean: ReportReasonListBean,
    private val userId: String,
    private val isSale: Int?
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // The caller's callback always runs first; whether it is present also decides if the
        // poster entry acts here.
        onItemClick?.invoke(sns[itemPosition])
        // Platform strings not matched below do nothing beyond the callback and the final dismiss.
        when (sns[itemPosition].platform) {
            "wechat" -> ShareUtils.shareToMediaWithUrl(
                context as Activity,
                shareListInfoBean,
                SHARE_MEDIA.WEIXIN
            )
            "wechat_friend" -> ShareUtils.shareToMediaWithUrl(
                context as Activity,
                shareListInfoBean,
                SHARE_MEDIA.WEIXIN_CIRCLE
            )
            "qq" -> ShareUtils.shareToMediaWithUrl(context as Activity, shareListInfoBean, SHARE_MEDIA.QQ)
            "sina" -> {
                // Type 0 shares an image poster built from the work details; any other type, null
                // included, shares the link.
                if (type == 0) {
                    // Missing text fields become the string "null" through toString, but
                    // pic_scale!! throws if the details or pic_scale are null; the nickname fills
                    // two parameters.
                    ShareUtils.shareToMediaWithImgSina(
                        context as Activity,
                        shareListInfoBean,
                        SHARE_MEDIA.SINA,
                        workTitle,
                        worksDetailBean?.author?.nickname.toString(),
                        worksDetailBean?.author?.nickname.toString(),
                        worksDetailBean?.work_info?.intro.toString(),
                        worksDetailBean?.chain_info?.trade_hash.toString(),
                        worksDetailBean?.work_info?.auth_no.toString(),
                        worksDetailBean?.work_info?.poster.toString(),
                        worksDetailBean?.work_info?.pic_scale!!
                    )
                } else {
                    ShareUtils.shareToMediaWithUrlSina(
                        context as Activity,
                        shareListInfoBean,
                        SHARE_MEDIA.SINA
                    )
                }
            }
            "gen_poster" -> {
                // With a callback supplied, poster generation is left to the caller.
                if (onItemClick == null) {
                    IntentUtils.intentToWorkShareActivity(context, worksDetailBean, shareListInfoBean)
                }
            }
            "copylink" -> CopyUtil.copyToBoard(context, shareListInfoBean.share_info.jump_url)
            "chat_author" -> ToastUtils.showToast(context, "私信")
            "编辑" -> {
                // Last-edit status 3 (change under review) and 4 (change rejected) are checked
                // before type, so they block editing for every type.
                if (editLastStatus == 3) {
                    DialogUtil.showDialog(
                        context,
                        "",
                        "您提交的修改正在审核中，请修改通过后再编辑",
                        "继续修改",
                        "取消",
                        true,
                        true
                    ) {
                        ContinueModifyCallback(
                            dialog,
                            context,
                            userId,
                            workId,
                            workTitle,
                            type,
                            status,
                            isSale,
                            reportReasonListBean,
                            shareListInfoBean,
                            worksDetailBean,
                            editLastStatus
                        ).invoke(it)
                    }
                } else if (editLastStatus == 4) {
                    DialogUtil.showDialog(
                        context,
                        "",
                        "您最近一次修改审核未通过，请修改通过后再编辑",
                        "确定",
                        "取消",
                        true,
                        true
                    ) {
                        DismissDialogCallback(dialog).invoke(it)
                    }
                } else if (type == 1) {
                    // These statuses open the editor directly, without the edit-count prompt
                    if (status == 4 || status == 3 || status == 5 || status == 6) {
                        // workType 1 goes to the group publish-or-edit screen; other work types go
                        // to the modify-work screen.
                        if (workType == 1) {
                            IntentUtils.intentToPublishGroupOrEdit(context, null, workId)
                        } else {
                            IntentUtils.intentToModifyWorkActivity(context, workId, 1)
                        }
                    } else {
                        // left stays null without work details, which skips the limit check and
                        // still shows the prompt.
                        var left: Int? = null
                        worksDetailBean?.let {
                            val count = worksDetailBean.edit_current_count
                            left = worksDetailBean.edit_limit - count
                        }

                        // Example: limit 3 and current 3 give left 0 and the toast; limit 3 and
                        // current 1 give 2 and the prompt; a negative left also reaches the
                        // prompt.
                        if (left != null && left == 0) {
                            ToastUtils.showToast(context, "您的编辑次数已达上限,如有特殊情况可以联系我们")
                        } else {

                            DialogUtil.showDialog(
                                context,
                                "编辑作品",
                                "作品内容只能编辑${worksDetailBean?.edit_limit}次,已编辑${worksDetailBean?.edit_current_count}次, " +
                                        "你确定要编辑吗?", "确定", "取消", true, true
                            ) {
                                EditWorkConfirmCallback(context, workId, dialog).invoke(it)
                            }
                        }
                    }
                }
            }
            "删除" -> {
                // Deletion is left entirely to the caller's lambda.
                clickDelete.invoke()
            }
            "举报" -> {
                // Reporting needs a logged-in user; if the check fails, only the final dismiss
                // runs.
                if (IntentUtils.isLoginNotToLoginActivity(context)) {
                    // Type 1 opens the report page, types 2 and 3 show a reason sheet here, and
                    // any other type does nothing.
                    if (type == 1) {
                        IntentUtils.intentToReport(context, "REPORT_PAGE_TYPE_REPORT", 1, workId, workTitle)
                    } else if (type == 2 || type == 3) {
                        // type!! cannot throw here because this branch requires type 2 or 3.
                        val reportDialog = BottomReportDialogBV(workTitle, reportReasonListBean, type!!)
                        // A chosen reason goes to DialogUtil's shared done listener, after which
                        // the share sheet is dismissed.
                        reportDialog.setDoneListener(DoneDismissCallback(dialog))

                        BottomDialog.show(reportDialog)
                            .show()
                        dialog?.dismiss()
                    }
                }
            }
        }

        // Runs after every branch, so the sheet closes even while a follow-up dialog or screen
        // opens; in the report path this repeats the earlier dismiss.
        dialog?.dismiss()
    }

}
