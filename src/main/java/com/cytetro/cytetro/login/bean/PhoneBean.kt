/*
 * Holds a phone value, a code and three integer fields. All of them have defaults, so PhoneBean()
 * builds an empty instance. The fields are parceled in constructor order.
 */
package com.cytetro.cytetro.login.bean

import android.os.Parcel
import android.os.Parcelable

data class PhoneBean(
    val phone: String = "",
    val off_res: Int = 0,
    val duration: Int = 0,
    val code: String = "",
    val re_send_duration: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel: string, int, int, string, int. Swapping any two
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeInt(off_res)
        dest.writeInt(duration)
        dest.writeString(code)
        dest.writeInt(re_send_duration)
    }

    companion object CREATOR : Parcelable.Creator<PhoneBean> {
        /**
         * The !! on both strings throws NullPointerException if the parcel holds null there.
         */
        override fun createFromParcel(parcel: Parcel): PhoneBean = PhoneBean(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt()
        )
        override fun newArray(size: Int): Array<PhoneBean?> = arrayOfNulls(size)
    }
}
