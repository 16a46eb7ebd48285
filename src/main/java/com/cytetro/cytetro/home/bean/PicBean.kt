/*
 * Carries an edit flag, a list of PicEntity items and a reason string between Android components
 * through a Parcel. Fields are written and read in one fixed order: the flag as an int, the list
 * size, each entity in turn, then the reason.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PicBean(
        val can_edit: Boolean,
        val content: List<PicEntity>,
        val reason: String) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PicBean> {
        override fun createFromParcel(parcel: Parcel): PicBean {
            // The flag travels as an int, 1 for true and 0 for false, so any nonzero value reads
            // back as true.
            val canEdit = parcel.readInt() != 0
            val size = parcel.readInt()
            val content = ArrayList<PicEntity>(size)
            // PicEntity's own creator reads each entity inline and consumes the fields its
            // writeToParcel wrote. A size of 0 gives an empty list.
            for (i in 0 until size) {
                content.add(PicEntity.CREATOR.createFromParcel(parcel))
            }
            // A null reason read back becomes an empty string.
            val reason = parcel.readString() ?: ""
            return PicBean(canEdit, content, reason)
        }

        override fun newArray(size: Int): Array<PicBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(if (can_edit) 1 else 0)
            writeInt(content.size)
            for (entity in content) {
                entity.writeToParcel(dest, flags)
            }
            writeString(reason)
        }
    }
}
