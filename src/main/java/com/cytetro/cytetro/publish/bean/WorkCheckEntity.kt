/*
 * Parcelable pair of a user id and one fingerprint string, written by writeToParcel and read back
 * by CREATOR in the same order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class WorkCheckEntity(
    var user_id:String = "",//用户的id
    var finger_print:String = "",//作品的指纹
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(finger_print)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkCheckEntity> {
        override fun createFromParcel(parcel: Parcel): WorkCheckEntity {
            // Reads user_id and then finger_print, mirroring writeToParcel, and the !! assertions
            // throw if either slot holds null.
            return WorkCheckEntity(
                parcel.readString()!!, parcel.readString()!!, )
        }

        override fun newArray(size: Int): Array<WorkCheckEntity?> {
            return arrayOfNulls(size)
        }
    }
}
