/*
 * A click callback that ignores its CustomDialog argument and dismisses the dialog stored in d
 * instead.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.CustomDialog
import kotlin.jvm.internal.Ref

private class DismissDialogOnClick(private val d: Ref.ObjectRef<CustomDialog>) : (CustomDialog) -> Unit {
    override fun invoke(it: CustomDialog) {
        d.element.dismiss()

    }
}
