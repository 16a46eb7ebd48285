/*
 * Holds maximum and minimum bounds for gb_num and price, made Parcelable by writing them as four
 * plain ints.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Limit(
        val gb_num_max: Int,
        val gb_num_min: Int,
        val price_max: Int,
        val price_min: Int
):Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gb_num_max)
        parcel.writeInt(gb_num_min)
        parcel.writeInt(price_max)
        parcel.writeInt(price_min)

    }

    companion object CREATOR : Parcelable.Creator<Limit>{
        override fun createFromParcel(parcel: Parcel) = Limit(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Limit>(size)
    }

    /**
     * Reads the four ints in exactly the order writeToParcel wrote them, so reordering either side
     * would silently swap the values.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()

            ) {
    }
}
