/*
 * Holds an editable flag, a list of PicEntity items and a reason string, and writes them to a
 * Parcel in a fixed order. The private constructor reads them back in that same order, and CREATOR
 * hands out instances and arrays.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PicsBean(
    val can_edit: Boolean,
    val content: List<PicEntity>,
    val reason: String
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes: flag int, item count, that many PicEntity
     * records, then reason. Any change on one side shifts every later read on the other.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        List(parcel.readInt()) { PicEntity.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0; the constructor treats any nonzero int as true.
        parcel.writeInt(if (can_edit) 1 else 0)
        // Size followed by the entries, without per-item null markers
        parcel.writeInt(content.size)
        for (entity in content) {
            entity.writeToParcel(parcel, flags)
        }
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PicsBean> {
        override fun createFromParcel(parcel: Parcel): PicsBean {
            return PicsBean(parcel)
        }

        override fun newArray(size: Int): Array<PicsBean?> {
            return arrayOfNulls(size)
        }
    }


}
