/*
 * A callback object that does nothing when invoked.
 */
package com.cytetro.cytetro.home.view

object EditPicEmptyCallback : () -> Unit {
    override operator fun invoke() {
    }
}
