/*
 * Holds a trade hash with its creation time and writes both into a Parcel as a string followed by
 * a long.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class ChainInfo(val trade_hash: String, val create_time: Long) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trade_hash)
        parcel.writeLong(create_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChainInfo> {
        override fun createFromParcel(parcel: Parcel): ChainInfo {
            // The values are read in the order writeToParcel wrote them. The !! throws
            // NullPointerException if the string slot holds null.
            return ChainInfo(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<ChainInfo?> {
            return arrayOfNulls(size)
        }
    }

}
