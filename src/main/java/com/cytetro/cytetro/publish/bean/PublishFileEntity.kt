/*
 * Describes one file to publish by fingerprint, file name and picture type, and round-trips those
 * three fields through a Parcel in a fixed order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class PublishFileEntity(val finger_print:String="", val file_name:String="", val pic_type:Int=-1):
    Parcelable {
    /**
     * The order here (two strings, then an int) must mirror writeToParcel; the primary
     * constructor's defaults do not apply on this path.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(finger_print)
        parcel.writeString(file_name)
        parcel.writeInt(pic_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishFileEntity> {
        override fun createFromParcel(parcel: Parcel): PublishFileEntity {
            return PublishFileEntity(parcel)
        }

        override fun newArray(size: Int): Array<PublishFileEntity?> {
            return arrayOfNulls(size)
        }
    }
}
