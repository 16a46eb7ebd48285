/*
 * Holds text content, a reason string and whether the content may be edited, and makes them
 * Parcelable in the fixed order flag, content, reason.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Text(
    val can_edit: Boolean,
    val content: String,
    val reason: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean goes out as 1 or 0; the constructor treats any nonzero int as true.
        parcel.writeInt(if (can_edit) 1 else 0)
        parcel.writeString(content)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Text> {
        override fun createFromParcel(parcel: Parcel): Text {
            return Text(parcel)
        }

        override fun newArray(size: Int): Array<Text?> {
            return arrayOfNulls(size)
        }
    }
}
