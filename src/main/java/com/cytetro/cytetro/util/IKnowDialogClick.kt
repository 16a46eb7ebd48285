/*
 * A click callback that ignores the clicked dialog and runs clickConfirm; it dismisses nothing
 * itself.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.CustomDialog

private class IKnowDialogClick (private val clickConfirm: () -> Unit): (CustomDialog) -> Unit {
    override fun invoke(it: CustomDialog) {
        clickConfirm.invoke()
    }
}
