/*
 * Pairs a user's relation code with their UserInfo and parcels them together, writing relation
 * first and then UserInfo's fields inline in the same Parcel.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class UserHotBean(
    var relation: Int = 0,
    val user_info: UserInfo
) : Parcelable{
    /**
     * The nested UserInfo is read from this same parcel through its CREATOR, matching
     * writeToParcel, which writes its fields inline with no marker between them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        UserInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(relation)
        user_info.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserHotBean> {
        override fun createFromParcel(parcel: Parcel): UserHotBean {
            return UserHotBean(parcel)
        }

        override fun newArray(size: Int): Array<UserHotBean?> {
            return arrayOfNulls(size)
        }
    }

}
