/*
 * A singleton that forwards both strings to DialogUtil.mDoneListener, read anew on every call.
 */
package com.cytetro.cytetro.util

private object ReportDialogSubmit: (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        DialogUtil.mDoneListener.invoke(p1, p2)
    }
}
