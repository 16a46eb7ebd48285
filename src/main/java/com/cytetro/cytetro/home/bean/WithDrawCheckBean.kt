/*
 * Carries a withdrawal check result: whether withdrawal is allowed, a protocol, a reason and a
 * verified flag. It is Parcelable by hand and writes the nested ProtocolBean inline, between the
 * first int and the reason string.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class WithDrawCheckBean(
        val can_withdraw: Int,
        val proto: ProtocolBean,
        val reason: String,
        val verified: Int
) : Parcelable {
    /**
     * Reads in writeToParcel's order and hands the nested protocol to ProtocolBean's creator; a
     * reason that reads back as null throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            ProtocolBean.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(can_withdraw)
        proto.writeToParcel(parcel, flags)
        parcel.writeString(reason)
        parcel.writeInt(verified)
    }

    companion object CREATOR : Parcelable.Creator<WithDrawCheckBean> {
        override fun createFromParcel(parcel: Parcel): WithDrawCheckBean {
            return WithDrawCheckBean(parcel)
        }

        override fun newArray(size: Int): Array<WithDrawCheckBean?> {
            return arrayOfNulls(size)
        }
    }
}
