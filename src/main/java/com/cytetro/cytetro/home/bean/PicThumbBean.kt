/*
 * Passes a picture url and scale through a Parcel, url first and scale second. The url has no
 * default, while scale defaults to 0.0.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PicThumbBean(
        val pic_url: String,
        val pic_scale: Double = 0.0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PicThumbBean> {
        override fun createFromParcel(parcel: Parcel): PicThumbBean {
            // The url is read before the double to match writeToParcel, and a null url read back
            // becomes an empty string.
            return PicThumbBean(
                    parcel.readString() ?: "",
                    parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<PicThumbBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(pic_url)
            writeDouble(pic_scale)
        }
    }
}
