/*
 * Holds one picture's fingerprint, size, scale, type, url and a nullable real path, and flattens
 * them into a Parcel. PicBean writes and reads these entries inline within its own parcel, so the
 * field order here also fixes part of PicBean's layout.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PicEntity(
        val finger_print: String,
        val height: Int,
        val pic_scale: Double,
        val pic_type: Int,
        val pic_url: String,
        val width: Int,
        val real_path: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PicEntity> {
        override fun createFromParcel(parcel: Parcel): PicEntity {
            // Arguments are read in the order writeToParcel writes them: string, int, double, int,
            // string, int, string. The first and fifth strings fall back to empty on null, while
            // real_path keeps a null as null.
            return PicEntity(
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PicEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(finger_print)
            writeInt(height)
            writeDouble(pic_scale)
            writeInt(pic_type)
            writeString(pic_url)
            writeInt(width)
            // real_path is written last, so any reordering must be matched in createFromParcel and
            // in every parcel that embeds this entity.
            writeString(real_path)
        }
    }
}
