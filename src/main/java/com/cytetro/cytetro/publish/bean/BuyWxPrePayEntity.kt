/*
 * Lets ten fields (user and work ids, total, currency, attach, plattype, subject, body, buy_way,
 * address_id) travel between Android components as a Parcel. writeToParcel and Creator must use
 * one field order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class BuyWxPrePayEntity(
    var user_id: String = "",
    var work_ids: List<String> = arrayListOf(),
    var total: Int = 0,
    var currency: String = "",
    var attach: String = "",
    var plattype: String = "",
    var subject: String = "",
    var body: String = "",
    var buy_way: Int = 0,
    var address_id: String=""
) : Parcelable {

    /**
     * This order is the wire format; the ints total and buy_way sit among strings, so any change
     * must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeStringList(work_ids)
        parcel.writeInt(total)
        parcel.writeString(currency)
        parcel.writeString(attach)
        parcel.writeString(plattype)
        parcel.writeString(subject)
        parcel.writeString(body)
        parcel.writeInt(buy_way)
        parcel.writeString(address_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuyWxPrePayEntity> = Creator()
    }

    class Creator : Parcelable.Creator<BuyWxPrePayEntity> {
        override fun createFromParcel(parcel: Parcel): BuyWxPrePayEntity {
            // Positional reads follow writeToParcel's order; !! throws if a string or list comes
            // back null.
            return BuyWxPrePayEntity(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BuyWxPrePayEntity?> {
            return arrayOfNulls(size)
        }
    }
}
