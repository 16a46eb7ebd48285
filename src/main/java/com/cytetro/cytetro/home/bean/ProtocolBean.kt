/*
 * Holds a link's name and URL and can be passed between Android components as a Parcel.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class ProtocolBean(
    val link_name: String,
    val link_url: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link_name)
        parcel.writeString(link_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProtocolBean> {
        override fun createFromParcel(parcel: Parcel): ProtocolBean {
            // Kotlin evaluates arguments left to right, so the first string read becomes link_name
            // and the second becomes link_url, matching the write order; a null read throws at !!.
            return ProtocolBean(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProtocolBean?> {
            return arrayOfNulls(size)
        }
    }
}
