/*
 * Forwards both strings to DialogUtil's shared done listener first, then dismisses the bottom
 * dialog if present.
 */
package com.cytetro.cytetro.util

import com.kongzue.dialogx.dialogs.BottomDialog

class DoneDismissCallback(private val dialog: BottomDialog?) : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        DialogUtil.mDoneListener.invoke(
            p1,
            p2
        )
        dialog?.dismiss()
    }

}
