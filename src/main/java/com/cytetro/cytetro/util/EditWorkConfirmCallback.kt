/*
 * Confirmation callback that ignores its argument, opens the modify-work screen for the captured
 * work id with 1 as the third argument, then dismisses the bottom dialog.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.kongzue.dialogx.dialogs.BottomDialog

class EditWorkConfirmCallback(
    private val context: Context,
    private val workId: String,
    private val dialog: BottomDialog?
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        IntentUtils.intentToModifyWorkActivity(context, workId, 1)
        dialog?.dismiss()
    }
}
