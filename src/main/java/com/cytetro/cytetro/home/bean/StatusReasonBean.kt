/*
 * Pairs an integer status with a reason string and makes the pair Parcelable through a Parcel
 * constructor and CREATOR.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class StatusReasonBean(val status: Int, val reason: String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * Status must be written before reason to match the read order in the Parcel constructor;
     * changing the order on only one side would misread the data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusReasonBean> {
        override fun createFromParcel(parcel: Parcel): StatusReasonBean {
            return StatusReasonBean(parcel)
        }

        override fun newArray(size: Int): Array<StatusReasonBean?> {
            return arrayOfNulls(size)
        }
    }
}
