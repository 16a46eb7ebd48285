/*
 * Carries a user id, trade number, pay type and work id list between Android components as a
 * Parcel. writeToParcel writes the four fields in order, and Creator reads them back in that same
 * order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class BuyInfoSuccessEntity(
    var user_id: String = "",
    var out_trade_no: String = "",
    var pay_type: String = "",
    var work_ids: List<String> = arrayListOf(),
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuyInfoSuccessEntity> = Creator()
    }

    class Creator : Parcelable.Creator<BuyInfoSuccessEntity> {
        /**
         * Reads must mirror writeToParcel's order; a null string or list makes the !! throw.
         */
        override fun createFromParcel(source: Parcel): BuyInfoSuccessEntity =
            BuyInfoSuccessEntity(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.createStringArrayList()!!
            )

        override fun newArray(size: Int): Array<BuyInfoSuccessEntity?> =
            arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(user_id)
        writeString(out_trade_no)
        writeString(pay_type)
        writeStringList(work_ids)
    }
}
