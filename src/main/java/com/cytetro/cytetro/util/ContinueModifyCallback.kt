/*
 * Callback that ignores its string argument and hands every captured user, work, report and share
 * value, plus the bottom dialog, to DialogUtil.intentToModifyWork. It holds no logic of its own,
 * so what happens to the dialog and which screen opens is decided entirely there.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.cytetro.cytetro.home.bean.ReportReasonListBean
import com.cytetro.cytetro.home.bean.ShareListInfoBean
import com.cytetro.cytetro.home.bean.WorksDetailBean
import com.kongzue.dialogx.dialogs.BottomDialog

class ContinueModifyCallback(
    private val dialog: BottomDialog?,
    private val context: Context,
    private val userId: String,
    private val workId: String,
    private val workTitle: String,
    private val type: Int?,
    private val status: Int?,
    private val isSale: Int?,
    private val reportReasonListBean: ReportReasonListBean,
    private val shareListInfoBean: ShareListInfoBean,
    private val worksDetailBean: WorksDetailBean?,
    private val editLastStatus: Int?
) : (String?) -> Unit {
    /**
     * The argument is never read; the values go to intentToModifyWork unchanged and in constructor
     * order.
     */
    override fun invoke(p1: String?) {
        DialogUtil.intentToModifyWork(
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
        )
    }
}
