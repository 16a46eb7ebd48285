/*
 * Holds a text value with an editable flag and a reason, and moves it between Android components
 * by writing and reading its three fields through a Parcel in one fixed order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Title(
    val can_edit: Boolean,
    val content: String,
    val reason: String
): Parcelable{
    /**
     * Reads fields in the order writeToParcel writes them, and the boolean comes back from an int,
     * so any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (can_edit) 1 else 0)
        parcel.writeString(content)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(parcel)
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }

}
