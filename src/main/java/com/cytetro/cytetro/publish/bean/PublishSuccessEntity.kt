/*
 * Plain, non-Parcelable record of an uploaded file; every field except mimeType must be supplied.
 */
package com.cytetro.cytetro.publish.bean

data class PublishSuccessEntity(
    val user_id: String,
    val pic_type: Int,
    val finger_print: String,
    val file_uri: String,
    val width: Int,
    val height: Int,
    val file_name: String,
    val mimeType: String = "",
)
