/*
 * Packs a picture scale and url into a Parcel, scale first and url second. Both fields have
 * defaults of 0.0 and an empty string.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PicThumb(
        val pic_scale: Double = 0.0,
        val pic_url: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PicThumb> {
        override fun createFromParcel(parcel: Parcel): PicThumb {
            // Fields are read in write order, and a null url becomes an empty string.
            return PicThumb(
                    parcel.readDouble(),
                    parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<PicThumb?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The double comes before the string here, the reverse of PicThumbBean's layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeDouble(pic_scale)
            writeString(pic_url)
        }
    }
}
