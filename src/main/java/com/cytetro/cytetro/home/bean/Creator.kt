/*
 * Holds a creator's profile strings and an integer status. Defaults of empty strings and -1 let it
 * be built with no arguments. writeToParcel and createFromParcel handle the fields in declaration
 * order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Creator(
    var city: String="",
    var intro: String="",
    var head_photo: String="",
    var nickname: String="",
    var user_id: String="",
    var status: Int = -1
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(intro)
        parcel.writeString(head_photo)
        parcel.writeString(nickname)
        parcel.writeString(user_id)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Creator> {
        override fun createFromParcel(parcel: Parcel): Creator {
            // Reads must follow the exact order of writeToParcel. Each string uses !!, which holds
            // as long as only non-null String properties were written.
            return Creator(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Creator?> {
            return arrayOfNulls(size)
        }
    }
}
