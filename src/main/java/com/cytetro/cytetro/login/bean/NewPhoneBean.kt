/*
 * Pairs phone with new_phone and parcels both as strings, written and read back in the order phone
 * then new_phone.
 */
package com.cytetro.cytetro.login.bean

import android.os.Parcel
import android.os.Parcelable

data class NewPhoneBean(
    val phone: String,
    val new_phone: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(new_phone)
    }

    companion object CREATOR : Parcelable.Creator<NewPhoneBean> {
        /**
         * The !! makes a null string in the parcel throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): NewPhoneBean = NewPhoneBean(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<NewPhoneBean?> = arrayOfNulls(size)
    }
}
