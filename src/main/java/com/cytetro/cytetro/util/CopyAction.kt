/*
 * Forwards each call to DialogUtil.mCopyListener, reading it at call time rather than capturing it
 * once.
 */
package com.cytetro.cytetro.util

object CopyAction : () -> Unit {

    override fun invoke() {
        DialogUtil.mCopyListener.invoke()
    }
}
