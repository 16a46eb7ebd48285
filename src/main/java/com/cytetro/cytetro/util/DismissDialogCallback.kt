/*
 * Callback that ignores its string argument and dismisses the bottom dialog, if one was given.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.BottomDialog

class DismissDialogCallback(private val dialog: BottomDialog?) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        dialog?.dismiss()
    }
}
