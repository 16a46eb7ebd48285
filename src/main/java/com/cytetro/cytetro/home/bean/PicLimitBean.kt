/*
 * Carries size limits and allowed MIME type lists for two cases through a Parcel, and every part
 * may be absent. Each nullable Long is preceded by an int marker, 0 for null and 1 for present.
 * Each list uses the Parcel string-list format, so reading must follow the same marker-then-value
 * order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PicLimitBean(
        val work_size: Long?,
        val work_mime_types: List<String>?,
        val post_size: Long?,
        val post_mime_types: List<String>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PicLimitBean> {
        override fun createFromParcel(parcel: Parcel): PicLimitBean {
            // A 0 marker means null and no long follows. Any other marker reads the long, so
            // marker 1 followed by 2048 gives workSize 2048.
            val workSize = if (parcel.readInt() == 0) null else parcel.readLong()
            // If writeStringList was given null, createStringArrayList returns null, so a missing
            // list stays null.
            val workMimeTypes = parcel.createStringArrayList()
            val postSize = if (parcel.readInt() == 0) null else parcel.readLong()
            val postMimeTypes = parcel.createStringArrayList()
            return PicLimitBean(workSize, workMimeTypes, postSize, postMimeTypes)
        }

        override fun newArray(size: Int): Array<PicLimitBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The marker lets the reader tell null apart from a stored value, since a plain long has
        // no null.
        if (work_size == null) {
            dest.writeInt(0)
        } else {
            dest.apply {
                writeInt(1)
                writeLong(work_size)
            }
        }
        dest.writeStringList(work_mime_types)
        if (post_size == null) {
            dest.writeInt(0)
        } else {
            dest.apply {
                writeInt(1)
                writeLong(post_size)
            }
        }
        dest.writeStringList(post_mime_types)
    }
}
