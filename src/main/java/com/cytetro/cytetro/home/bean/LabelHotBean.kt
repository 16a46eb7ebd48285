package com.cytetro.cytetro.home.bean

/**
 * Holds one hot label entry; each field defaults to an empty string.
 */
data class LabelHotBean(
    val color: String="",
    val label_id: String="",
    val label_name: String="",
    val pic_url: String=""
)
