/*
 * Wraps a success flag and makes it Parcelable, storing the boolean in the Parcel as an int.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class SuccessBean(val success: Boolean) : Parcelable {
    /**
     * Any nonzero int reads as true, so the 1 from writeToParcel gives true and 0 gives false.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuccessBean> {
        override fun createFromParcel(parcel: Parcel): SuccessBean {
            return SuccessBean(parcel)
        }

        override fun newArray(size: Int): Array<SuccessBean?> {
            return arrayOfNulls(size)
        }
    }
}
