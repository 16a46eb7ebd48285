/*
 * Pairs a message with a color string as one immutable value.
 */
package com.cytetro.cytetro.publish.bean

data class AlertShowBean(val msg: String, val color: String)
