/*
 * Parcelable data class of two strings and two ints. writeToParcel and the CREATOR companion share
 * a fixed field order (string, string, int, int), and IPListBean relies on that order when it
 * reads tags.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class IPTagBean(
    val ip_id: String,
    val ip_name: String,
    val auth_type: Int,
    val can_combine: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ip_id)
        parcel.writeString(ip_name)
        parcel.writeInt(auth_type)
        parcel.writeInt(can_combine)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is itself named CREATOR, and IPListBean calls it directly to read each
     * tag from a shared parcel.
     */
    companion object CREATOR : Parcelable.Creator<IPTagBean> {
        /**
         * If a string read comes back null, !! throws instead of building a tag.
         */
        override fun createFromParcel(parcel: Parcel): IPTagBean {
            return IPTagBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<IPTagBean?> {
            return arrayOfNulls(size)
        }
    }
}
