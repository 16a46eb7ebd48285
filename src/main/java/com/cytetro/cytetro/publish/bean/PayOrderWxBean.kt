/*
 * Carries an order's mchid, optional order_info and trade number, and flattens them into a Parcel.
 * Reading and writing must keep the same order: string, then a presence flag with the nested info,
 * then string.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class PayOrderWxBean(
    val mchid:String,
    val order_info: OrderInfo?,
    val out_trade_no: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        // A leading 0 marks a missing order_info
        if (parcel.readInt() == 0) null else OrderInfo.CREATOR.createFromParcel(parcel),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mchid)
        if (order_info == null) {
            parcel.writeInt(0)
        } else {
            // The flag 1 tells the reader that nested order bytes follow.
            parcel.writeInt(1)
            order_info.writeToParcel(parcel, flags)
        }
        parcel.writeString(out_trade_no)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayOrderWxBean> {
        override fun createFromParcel(parcel: Parcel): PayOrderWxBean {
            return PayOrderWxBean(parcel)
        }

        override fun newArray(size: Int): Array<PayOrderWxBean?> {
            return arrayOfNulls(size)
        }
    }

}
