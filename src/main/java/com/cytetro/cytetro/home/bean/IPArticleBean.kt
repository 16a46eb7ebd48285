/*
 * Holds one article entry and writes its timestamp and four strings to a Parcel, and the nested
 * creator reads them back in the same field order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class IPArticleBean(
    val create_timestamp: Long,
    val ip_id: String,
    val link_url: String,
    val pic_url: String,
    val title: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * This field order is the wire format: createFromParcel has to read the long first, then
     * ip_id, link_url, pic_url and title.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(create_timestamp)
        parcel.writeString(ip_id)
        parcel.writeString(link_url)
        parcel.writeString(pic_url)
        parcel.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IPArticleBean> =
            object : Parcelable.Creator<IPArticleBean> {
                // Each readString result is asserted non-null, so a null string in the Parcel
                // throws NullPointerException.
                override fun createFromParcel(parcel: Parcel): IPArticleBean = IPArticleBean(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<IPArticleBean?> = arrayOfNulls(size)
            }
    }
}
