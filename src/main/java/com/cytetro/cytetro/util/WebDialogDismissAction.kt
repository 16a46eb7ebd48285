/*
 * Wraps a FullScreenDialog as a no-argument action that dismisses it when invoked.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.FullScreenDialog

class WebDialogDismissAction(private val dialog: FullScreenDialog):()-> Unit{
    override fun invoke() {
        dialog.dismiss()
    }

}
