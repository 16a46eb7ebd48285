/*
 * Forwards each call to DialogUtil.mDeleteListener, reading it at call time rather than capturing
 * it once.
 */
package com.cytetro.cytetro.util

object DeleteAction : () -> Unit {

    override fun invoke() {
        DialogUtil.mDeleteListener.invoke()
    }
}
