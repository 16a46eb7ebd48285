/*
 * A confirm callback that runs clickConfirm with the fixed string "a", then dismisses the dialog d
 * holds at call time.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.CustomDialog
import kotlin.jvm.internal.Ref

private class ProtocolDialogConfirm(
    private val clickConfirm: (String) -> Unit,
    private val d: Ref.ObjectRef<CustomDialog>
) : () -> Unit {
    override fun invoke() {
        clickConfirm.invoke("a")
        d.element.dismiss()
    }
}
