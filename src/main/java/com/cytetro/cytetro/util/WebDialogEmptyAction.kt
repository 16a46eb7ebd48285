/*
 * A no-op () -> Unit for places that need a callback that does nothing.
 */
package com.cytetro.cytetro.util

object WebDialogEmptyAction: () -> Unit {
    override fun invoke() {}
}
