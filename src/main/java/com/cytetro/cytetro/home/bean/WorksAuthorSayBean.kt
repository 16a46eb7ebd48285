/*
 * Holds an author's post (text, video, original and thumbnail picture lists, id, type, status) as
 * a Parcelable for passing in Bundles.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WorksAuthorSayBean(
    val pic_org: List<PicThumb>,
    val pic_thumb: List<PicThumb>,
    val post_id: String,
    val post_type: Int,
    val status: Int,
    val text: String,
    val video: Video
):Parcelable
