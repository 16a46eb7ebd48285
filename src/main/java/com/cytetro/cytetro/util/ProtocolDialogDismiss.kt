/*
 * Dismisses the dialog held in d first, then opens DialogUtil's I-know dialog on context, handing
 * clickConfirm1 to it unchanged.
 */
package com.cytetro.cytetro.util

import android.content.Context
import com.kongzue.dialogx.dialogs.CustomDialog
import kotlin.jvm.internal.Ref

private class ProtocolDialogDismiss(
    private val d: Ref.ObjectRef<CustomDialog>,
    private val context: Context,
    private val clickConfirm1: () -> Unit
) : () -> Unit {
    override fun invoke() {
        d.element.dismiss()
        DialogUtil.showIKnowDialog(context, clickConfirm1)
    }
}
