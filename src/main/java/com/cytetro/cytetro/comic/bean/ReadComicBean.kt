/*
 * Holds one comic chapter's reading data (read permission, neighbouring-chapter flags, chapter and
 * book prices, cover, IP info and page images) so it can be passed between Android components as a
 * Parcelable.
 */
package com.cytetro.cytetro.comic.bean

import android.os.Parcelable
import com.cytetro.cytetro.home.bean.IPInfoBean
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so every property,
 * including ip_info and pic_list, must be of a type it can write.
 */
@Parcelize
data class ReadComicBean(
    val can_read: Boolean,
    val work_id: String,
    val work_title: String,
    val chapter_id: String,
    val chapter_name: String,
    val chapter_order: Int,
    val has_prev: Boolean,
    val has_next: Boolean,
    val chapter_price_show: String,
    val chapter_price: Int,
    val book_price_show: String,
    val book_price: Int,
    val cover_img: String,
    val pic_num: Int,
    val ip_info: IPInfoBean,
    val pic_list: MutableList<ComicImageBean>
) : Parcelable
