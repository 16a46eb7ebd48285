/*
 * Pairs a link's display name with its URL and makes the pair Parcelable, writing the name and
 * then the URL and reading them back in that order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class ProtocolBean(
    val link_name: String,
    val link_url: String
) : Parcelable {
    /**
     * Both strings are read with !!, so this relies on the two non-null values that writeToParcel
     * always writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link_name)
        parcel.writeString(link_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProtocolBean> {
        override fun createFromParcel(parcel: Parcel): ProtocolBean {
            return ProtocolBean(parcel)
        }

        override fun newArray(size: Int): Array<ProtocolBean?> {
            return arrayOfNulls(size)
        }
    }
}
