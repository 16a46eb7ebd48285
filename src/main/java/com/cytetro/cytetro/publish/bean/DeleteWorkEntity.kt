/*
 * Holds a user_id and work_id pair as a Parcelable, so Android can pass it between components in a
 * Parcel.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class DeleteWorkEntity(
    var user_id: String = "",
    var work_id: String = ""
) : Parcelable {

    /**
     * Writes user_id and then work_id, and createFromParcel reads them back in that order, so the
     * two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(work_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteWorkEntity> = object : Parcelable.Creator<DeleteWorkEntity> {
            // If either read string is null, !! throws instead of building an entity with a
            // missing id.
            override fun createFromParcel(parcel: Parcel): DeleteWorkEntity {
                return DeleteWorkEntity(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DeleteWorkEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
