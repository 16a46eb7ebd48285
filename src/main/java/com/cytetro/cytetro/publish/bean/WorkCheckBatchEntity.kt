/*
 * Carries a user id, a list of fingerprint strings, an integer source and a work id across Parcel
 * boundaries. writeToParcel writes the four fields in declaration order, and CREATOR reads them
 * back in that same order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class WorkCheckBatchEntity(
    var user_id:String = "",//用户的id
    var finger_print:MutableList<String> = mutableListOf(),//作品的指纹
    var source:Int = 0,//作品来源
    var work_id:String = ""//作品Id
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeStringList(finger_print)
        parcel.writeInt(source)
        parcel.writeString(work_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkCheckBatchEntity> {
        override fun createFromParcel(parcel: Parcel): WorkCheckBatchEntity {
            // Each read must line up with the matching write in writeToParcel, and the !!
            // assertions throw if the parcel holds a null in any string or list slot.
            return WorkCheckBatchEntity(
                parcel.readString()!!, parcel.createStringArrayList()!!,
                parcel.readInt(), parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WorkCheckBatchEntity?> {
            return arrayOfNulls(size)
        }
    }
}
