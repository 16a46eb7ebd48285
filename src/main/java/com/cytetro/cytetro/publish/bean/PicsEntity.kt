/*
 * Holds a picture's type, URL, size and finger_print, and passes them through a Parcel. The Parcel
 * constructor reads int, string, int, int, string, the same order writeToParcel uses. Changing
 * only one side would misread every later field.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class PicsEntity(
    var pic_type: Int =  -1,
    var pic_url: String =  "",
    var width: Int = -1,
    var height: Int = -1,
    var finger_print: String = ""
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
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

    companion object CREATOR : Parcelable.Creator<PicsEntity> {
        override fun createFromParcel(parcel: Parcel): PicsEntity {
            return PicsEntity(parcel)
        }

        override fun newArray(size: Int): Array<PicsEntity?> {
            return arrayOfNulls(size)
        }
    }


}
