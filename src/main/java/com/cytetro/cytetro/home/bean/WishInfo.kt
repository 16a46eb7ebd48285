/*
 * Holds an is_wish flag (default -1), a list of creators and a wish count, and implements
 * Parcelable by writing is_wish, then the list length, then each Creator, then wish_num.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class WishInfo(
        val is_wish: Int = -1,
        val list: List<com.cytetro.cytetro.home.bean.Creator>,
        val wish_num: Int = 0
) : Parcelable {
    /**
     * Rebuilds the list by reading its length first and then that many Creator entries; this order
     * must match writeToParcel, or every later int is misread.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            mutableListOf<com.cytetro.cytetro.home.bean.Creator>().apply {
                for (i in 0 until parcel.readInt()) {
                    this.add(com.cytetro.cytetro.home.bean.Creator.createFromParcel(parcel))
                }
            },
            parcel.readInt()) {
    }

    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(is_wish)
        parcel.writeInt(list.size)
        list.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(wish_num)
    }

    companion object  CREATOR: Parcelable.Creator<WishInfo> {
        override fun createFromParcel(parcel: Parcel): WishInfo = WishInfo(parcel)

        override fun newArray(size: Int): Array<WishInfo?> = arrayOfNulls(size)
    }
}
