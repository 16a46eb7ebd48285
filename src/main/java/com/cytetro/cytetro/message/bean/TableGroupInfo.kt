/*
 * Carries one group's metadata across Android Parcel boundaries. writeToParcel writes the ten
 * fields in constructor order and Creator reads them in that same order, so both must change
 * together.
 */
package com.cytetro.cytetro.message.bean

import android.os.Parcel
import android.os.Parcelable

data class TableGroupInfo(
    val groupId: String,
    val groupType: Int,
    val nickname: String,
    val headPhoto: String,
    val businessId: String,
    val masterId: String,
    val updateTime: Long,
    var state: Int,
    var userCount: Int,
    val extendData: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeInt(groupType)
        parcel.writeString(nickname)
        parcel.writeString(headPhoto)
        parcel.writeString(businessId)
        parcel.writeString(masterId)
        parcel.writeLong(updateTime)
        // state and userCount are adjacent ints, so swapping them in only one of the two methods
        // would still parse but would silently exchange their values
        parcel.writeInt(state)
        parcel.writeInt(userCount)
        parcel.writeString(extendData)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TableGroupInfo> {
        override fun createFromParcel(parcel: Parcel): TableGroupInfo {
            // each !! throws if its slot holds a null string, and only extendData is read as
            // nullable
            return TableGroupInfo(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TableGroupInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TableGroupInfo> = Creator()
    }
}
