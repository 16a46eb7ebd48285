/*
 * Stores a user's photo, nickname and id as strings, each defaulting to empty, and parcels them as
 * three strings in that order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    val head_photo: String = "",
    val nickname: String = "",
    val user_id: String = ""
) : Parcelable{
    /**
     * Each read uses !!, so a parcel holding a null string at any of these positions throws a
     * NullPointerException instead of building the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(head_photo)
        dest.writeString(nickname)
        dest.writeString(user_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

}
