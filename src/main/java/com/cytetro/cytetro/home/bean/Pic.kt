/*
 * Parcels an edit flag, a nested PicEntity and a reason, with the entity's own data written
 * between the flag and the reason.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Pic(
    val can_edit: Boolean,
    val content: PicEntity,
    val reason: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and reading treats any non-zero value as true.
        dest.writeInt(if (can_edit) 1 else 0)
        content.writeToParcel(dest, flags)
        dest.writeString(reason)
    }

    companion object CREATOR : Parcelable.Creator<Pic> {
        override fun createFromParcel(parcel: Parcel): Pic {
            // PicEntity must read exactly what it wrote, or the reason is read from the wrong
            // place.
            return Pic(
                parcel.readInt() != 0,
                PicEntity.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Pic?> {
            return arrayOfNulls(size)
        }
    }
}
