/*
 * Holds one five-field record and flattens it to and from an Android Parcel, writing and reading
 * its strings and ints in one fixed order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckWorkBean(
    val finger_print: String,
    val status: Int,
    val reason_short: String,
    val reason_long: String,
    val reason_type: Int
):Parcelable {
    companion object CREATOR : Parcelable.Creator<CheckWorkBean> {
        override fun createFromParcel(parcel: Parcel): CheckWorkBean {
            // Reads fields in the exact order writeToParcel writes them; swapping any two would
            // misread every later field. Each !! throws if a string slot comes back null.
            return CheckWorkBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CheckWorkBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(finger_print)
        parcel.writeInt(status)
        parcel.writeString(reason_short)
        parcel.writeString(reason_long)
        parcel.writeInt(reason_type)
    }
}
