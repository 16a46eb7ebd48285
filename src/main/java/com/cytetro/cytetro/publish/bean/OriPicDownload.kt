/*
 * Holds a work's dimensions, URLs and title, plus a picture list that starts empty.
 */
package com.cytetro.cytetro.publish.bean

data class OriPicDownload(
    val height: Int,
    val org_url: String,
    val poster: String,
    val width: Int,
    val work_id: String,
    val work_title: String,
    var pics_list: MutableList<DownloadPicBean> = ArrayList()
)
