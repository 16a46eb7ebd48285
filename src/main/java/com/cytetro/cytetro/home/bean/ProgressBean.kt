/*
 * Holds one progress entry with its time, name and alert message.
 */
package com.cytetro.cytetro.home.bean

data class ProgressBean(
    val occur_time: Long,
    val progress_name: String,
    val alert_msg: String,
)
