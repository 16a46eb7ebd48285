/*
 * Holds one picture's URL and size, and passes them through a Parcel by writing and reading URL,
 * width and height in that order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class PicEntity(
    var pic_url: String = "",
    var width: Int = -1,
    var height: Int = -1
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pic_url)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PicEntity> {
        override fun createFromParcel(parcel: Parcel): PicEntity {
            return PicEntity(parcel)
        }

        /**
         * The Parcelable framework calls this to build typed arrays, and every slot starts null.
         */
        override fun newArray(size: Int): Array<PicEntity?> {
            return arrayOfNulls(size)
        }
    }

}
