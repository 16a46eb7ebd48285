/*
 * Holds one goods record and moves it across Android Parcels by hand: writeToParcel writes the six
 * fields in declaration order, and the Parcel constructor, called through CREATOR, reads them back
 * in that same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class GoodsInfo(
    val goods_id: String,
    val platform: String,
    val price: Int,
    val price_show: String,
    val unit: String,
    val ver: String
) : Parcelable {
    /**
     * Reads must follow the write order exactly, or values land in the wrong fields; a null string
     * in the parcel makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goods_id)
        parcel.writeString(platform)
        parcel.writeInt(price)
        parcel.writeString(price_show)
        parcel.writeString(unit)
        parcel.writeString(ver)
    }

    companion object CREATOR : Parcelable.Creator<GoodsInfo> {
        override fun createFromParcel(parcel: Parcel): GoodsInfo {
            return GoodsInfo(parcel)
        }

        override fun newArray(size: Int): Array<GoodsInfo?> {
            return arrayOfNulls(size)
        }
    }

}
