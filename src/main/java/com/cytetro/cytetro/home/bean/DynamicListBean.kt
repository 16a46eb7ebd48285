/*
 * Carries one page of dynamics with its index and size, and flattens it into an Android Parcel by
 * hand, so the Parcel constructor must mirror the order writeToParcel uses.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class DynamicListBean(
   val page_index: Int =0,
    val page_size: Int =0,
    val list: List<ForwardListBean> = listOf(),

) : Parcelable {
    /**
     * Reads page_index, then page_size, then an Int count and that many ForwardListBean elements
     * written inline; a count of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<ForwardListBean>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<ForwardListBean>().createFromParcel(parcel))
            }
        }
    ) {
    }

    /**
     * Example: page 3 of size 20 with one item writes 3, 20, 1, then that item.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page_index)
        parcel.writeInt(page_size)
        parcel.writeInt(list.size)
        for (resource in list) {
            resource.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicListBean> {
        override fun createFromParcel(parcel: Parcel): DynamicListBean {
            return DynamicListBean(parcel)
        }

        override fun newArray(size: Int): Array<DynamicListBean?> {
            return arrayOfNulls(size)
        }
    }

}
