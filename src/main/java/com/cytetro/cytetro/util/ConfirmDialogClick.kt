/*
 * Passes confirmString to clickConfirm, then dismisses d.element, which is read at click time, so
 * the dialog may be stored after construction.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.CustomDialog
import kotlin.jvm.internal.Ref

private class ConfirmDialogClick(private val clickConfirm: (String) -> Unit,private val confirmString: String, private val d: Ref.ObjectRef<CustomDialog>) : (CustomDialog) -> Unit {
    override fun invoke(it: CustomDialog) {
        clickConfirm.invoke(confirmString)
        d.element.dismiss()

    }
}
