/*
 * Groups progress entries with the current stage, a title and a display type.
 */
package com.cytetro.cytetro.home.bean

data class ProgressListBean(
    val current_stage: Int,
    val list: MutableList<ProgressBean>,
    val progress_title: String,
    val list_show_type: Int
)
