/*
 * A key/value string pair that Android can parcel: writeToParcel writes key then value, and
 * CREATOR reads them back in the same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class ExtendMenu(
    var key: String, var value: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ExtendMenu> {
        override fun createFromParcel(parcel: Parcel): ExtendMenu {
            // The first string read becomes key and the second becomes value. The !! asserts that
            // both were written non-null.
            return ExtendMenu(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ExtendMenu?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
    }

}
