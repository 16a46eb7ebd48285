/*
 * Sends a picture's size, scale, type, url and fingerprint through a Parcel as ints, a double and
 * strings in one fixed order. createFromParcel must read them in that same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PicXBean(
        val height: Int,
        val pic_scale: Double,
        val pic_type: Int,
        val pic_url: String,
        val width: Int,
        val finger_print: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PicXBean> {
        override fun createFromParcel(parcel: Parcel): PicXBean {
            // Read order mirrors writeToParcel: height, scale, type, url, width, fingerprint. Both
            // strings fall back to empty on null, so the rebuilt object never holds a null string.
            return PicXBean(
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<PicXBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Unlike PicEntity, height leads and the fingerprint trails, so the two layouts differ even
     * though they share field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(height)
            writeDouble(pic_scale)
            writeInt(pic_type)
            writeString(pic_url)
            writeInt(width)
            writeString(finger_print)
        }
    }
}
