/*
 * A String callback that opens the modify-work screen for the stored workId, passing the constant
 * 1, then dismisses the dialog if one was given.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.kongzue.dialogx.dialogs.BottomDialog

class ModifyWorkCallback(
    private val context: Context,
    private val workId: String,
    private val dialog: BottomDialog?
) : (String) -> Unit {

    override fun invoke(it: String) {
        IntentUtils.intentToModifyWorkActivity(
            context,
            workId,
            1
        )
        dialog?.dismiss()
    }
}
