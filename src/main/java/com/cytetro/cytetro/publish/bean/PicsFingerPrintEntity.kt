/*
 * Carries one picture's type, URL, pixel size and fingerprint, and can be passed as a Parcelable.
 * writeToParcel writes the five fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class PicsFingerPrintEntity(
    var pic_type: Int=-1,
    var pic_url: String="",
    var width: Int=-1,
    var height: Int=-1,
    var finger_print: String=""
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would shift every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pic_type)
        parcel.writeString(pic_url)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(finger_print)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PicsFingerPrintEntity> {
        override fun createFromParcel(parcel: Parcel): PicsFingerPrintEntity {
            return PicsFingerPrintEntity(parcel)
        }

        override fun newArray(size: Int): Array<PicsFingerPrintEntity?> {
            return arrayOfNulls(size)
        }
    }
}
