/*
 * Carries one payment order record and lets Android pass it between components through a Parcel.
 * writeToParcel flattens the 28 properties in declaration order. Creator.createFromParcel reads
 * them back in that same order with matching read calls. Any property that is added, removed or
 * reordered must therefore change in the constructor, the writes and the reads together. CREATOR
 * gives the framework a Creator instance.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderInfo(
    val app_id: String, val attach: String, val bank_type: String, val body: String,
    val buyer_id: String, val buyer_logon_id: String, val close_time: Int, val create_time: Long,
    val fee_type: String, val id: Int, val out_trade_no: String, val pay_time: Long,
    val pay_total: Int, val pay_type: String, val plattype: String, val product_code: String,
    val realip: String, val seller_email: String, val seller_id: String, val subject: String,
    val timeout_express: String, val total_amount: Int, val trade_no: String,
    val trade_status: String, val trade_type: String, val update_time: Long,
    val user_id: String, val work_ids: List<String>
) : Parcelable {
    class Creator : Parcelable.Creator<OrderInfo> {
        /**
         * Arguments are positional: the 28 reads follow writeToParcel exactly, and each !! throws
         * if a string or list comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = OrderInfo(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readLong(),
            parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readLong(),
            parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<OrderInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInfo> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(app_id)
            writeString(attach)
            writeString(bank_type)
            writeString(body)
            writeString(buyer_id)
            writeString(buyer_logon_id)
            // Each number is written at its declared width to match the reads. Writing create_time
            // with writeInt would misalign every later read.
            writeInt(close_time)
            writeLong(create_time)
            writeString(fee_type)
            writeInt(id)
            writeString(out_trade_no)
            writeLong(pay_time)
            writeInt(pay_total)
            writeString(pay_type)
            writeString(plattype)
            writeString(product_code)
            writeString(realip)
            writeString(seller_email)
            writeString(seller_id)
            writeString(subject)
            writeString(timeout_express)
            writeInt(total_amount)
            writeString(trade_no)
            writeString(trade_status)
            writeString(trade_type)
            writeLong(update_time)
            writeString(user_id)
            // Pairs with createStringArrayList, which rebuilds work_ids as a new ArrayList when
            // the parcel is read.
            writeStringList(work_ids)
        }
    }

    override fun describeContents() = 0
}
