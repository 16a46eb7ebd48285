/*
 * Carries three values: an integer err, a msg string and a code string.
 */
package com.cytetro.cytetro.net.intercep

data class RequestCode(val err: Int, val msg: String, val code: String)
