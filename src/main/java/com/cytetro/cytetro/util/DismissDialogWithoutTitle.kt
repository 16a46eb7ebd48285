/*
 * A no-argument callback that dismisses whichever dialog d holds when it is invoked.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.CustomDialog
import kotlin.jvm.internal.Ref

private class DismissDialogWithoutTitle (private val d: Ref.ObjectRef<CustomDialog>) : () -> Unit {
    override fun invoke() {
        d.element.dismiss()
    }
}
