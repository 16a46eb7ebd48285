/*
 * Holds one labelled value to show, with its style key.
 */
package com.cytetro.cytetro.publish.bean

data class WorkShowBean(
    val show_name: String,
    val show_val: String,
    val show_style: String
)
