/*
 * Holds one IP's details and makes them Parcelable so instances can travel through a Parcel.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * that same order. The ExtendMenu list and the Creator are written and read inline in the same
 * stream, so their formats must stay in step with this one.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class IPInfoBean(
    var auth_type: Int,
    var intro: String,
    var ip_id: String,
    var ip_name: String,
    var pic_detail: String,
    var pic_thumb: String,
    var activity_num: Int,
    var convention: String,
    var extend_menu: MutableList<ExtendMenu>,
    var last_chapter: String?,  // last_chapter 可以为空
    var work_id: String,
    var work_type: Int,
    var followed: Int?,  // followed 可以为空
    var author_info: com.cytetro.cytetro.home.bean.Creator,
    var has_cartoon: Boolean
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(auth_type)
        dest.writeString(intro)
        dest.writeString(ip_id)
        dest.writeString(ip_name)
        dest.writeString(pic_detail)
        dest.writeString(pic_thumb)
        dest.writeInt(activity_num)
        dest.writeString(convention)
        // The count goes first so the reader knows how many ExtendMenu records follow. For
        // example, a list of 2 writes 2 and then two menu records.
        dest.writeInt(extend_menu.size)
        extend_menu.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(last_chapter)
        dest.writeString(work_id)
        dest.writeInt(work_type)
        // A presence flag encodes the nullable value. Null writes only 0, while 5 writes 1 and
        // then 5.
        dest.writeInt(followed?.let { 1 } ?: 0)
        followed?.let { dest.writeInt(it) }
        author_info.writeToParcel(dest, flags)  // 写入 author_info
        dest.writeInt(if (has_cartoon) 1 else 0)  // 写入 has_cartoon
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads must match writeToParcel's order exactly, because one reordered or added field on
     * either side shifts every later read. The !! calls throw if a non-null string field comes
     * back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),       // auth_type
        parcel.readString()!!,  // intro
        parcel.readString()!!,  // ip_id
        parcel.readString()!!,  // ip_name
        parcel.readString()!!,  // pic_detail
        parcel.readString()!!,  // pic_thumb
        parcel.readInt(),       // activity_num
        parcel.readString()!!,  // convention
        ArrayList<ExtendMenu>().apply {   // extend_menu
            repeat(parcel.readInt()) {
                add(ExtendMenu.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),    // last_chapter 可以为空
        parcel.readString()!!,  // work_id
        parcel.readInt(),       // work_type
        if (parcel.readInt() == 0) null else parcel.readInt(),  // followed
        com.cytetro.cytetro.home.bean.Creator.createFromParcel(parcel),  // 解包 author_info
        parcel.readInt() != 0   // 解包 has_cartoon
    )

    /**
     * The platform uses CREATOR to rebuild instances. newArray returns an array of the requested
     * size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<IPInfoBean> {
        override fun createFromParcel(parcel: Parcel): IPInfoBean {
            return IPInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<IPInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
