/*
 * Holds an edit flag, an integer content value and a reason string, and parcels them in
 * declaration order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class CreateType(val can_edit: Boolean, val content: Int, val reason: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no boolean slot here, so the flag is stored as 1 or 0 and read back as true
        // for any nonzero value.
        parcel.writeInt(if (can_edit) 1 else 0)
        parcel.writeInt(content)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateType> {
        override fun createFromParcel(parcel: Parcel): CreateType {
            // The reason is read with !!, so a null string in the parcel throws
            // NullPointerException.
            return CreateType(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CreateType?> {
            return arrayOfNulls(size)
        }
    }
}
