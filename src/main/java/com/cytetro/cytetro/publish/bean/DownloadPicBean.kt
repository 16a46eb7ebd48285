/*
 * Read-only data class holding width, height and two string fields, org_url and poster.
 */
package com.cytetro.cytetro.publish.bean

data class DownloadPicBean(
    val height: Int,
    val org_url: String,
    val poster: String,
    val width: Int
)
