/*
 * A singleton no-argument function whose invoke performs no action when called.
 */
package com.cytetro.cytetro.util

object CopyListener : () -> Unit {

    override fun invoke() {


    }
}
