/*
 * Carries the same six goods fields as GoodsInfo with matching hand-written Parcelable code:
 * writeToParcel emits them in declaration order, and CREATOR rebuilds an instance by passing the
 * Parcel to the secondary constructor.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class GoodsInfoBean(
    val goods_id: String,
    val platform: String,
    val price: Int,
    val price_show: String,
    val unit: String,
    val ver: String
) : Parcelable {
    /**
     * Any change to field order or types here must be mirrored in writeToParcel; if the parcel
     * holds a null string, !! throws.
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

    companion object CREATOR : Parcelable.Creator<GoodsInfoBean> {
        override fun createFromParcel(parcel: Parcel): GoodsInfoBean {
            return GoodsInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<GoodsInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
