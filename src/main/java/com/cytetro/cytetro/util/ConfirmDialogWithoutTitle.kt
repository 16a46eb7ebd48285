/*
 * Runs clickConfirm with the fixed string "a", then dismisses whichever dialog d holds when
 * invoked.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.CustomDialog
import kotlin.jvm.internal.Ref

private class ConfirmDialogWithoutTitle(private val clickConfirm: (String) -> Unit, private val d: Ref.ObjectRef<CustomDialog>) : () -> Unit {
    override fun invoke() {
        clickConfirm.invoke("a")
        d.element.dismiss()
    }
}
