/*
 * Declares one no-argument show() callback for implementers to provide.
 */
package com.cytetro.cytetro.util.statistic

interface IExposureCallback {
    fun show()
}
