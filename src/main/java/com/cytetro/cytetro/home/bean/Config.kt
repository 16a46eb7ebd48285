/*
 * Carries a Limit, a list of RightBean rights and a list of Long time values between Android
 * components through hand-written Parcelable code. writeToParcel writes the limit first, then each
 * list as a count followed by its items, and CREATOR reads them back in exactly that order, so the
 * writer and reader must always change together.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

import com.cytetro.cytetro.publish.bean.RightBean
import kotlinx.parcelize.parcelableCreator

data class Config(
    val limit: Limit,
    val rights_info: List<RightBean>,
    val time_range: List<Long>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        limit.writeToParcel(parcel, flags)
        // The count prefix tells createFromParcel how many records to read and sizes its
        // ArrayList; two rights, for example, write 2 and then two RightBean records.
        parcel.writeInt(rights_info.size)
        rights_info.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(time_range.size)
        time_range.forEach {
            parcel.writeLong(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            val limit = Limit.CREATOR.createFromParcel(parcel)
            val rightsCount = parcel.readInt()
            val rightsInfo = ArrayList<RightBean>(rightsCount)
            for (i in 0 until rightsCount) {
                // Each RightBean is written by its own writeToParcel but read through the creator
                // that parcelableCreator finds, so both must use the same format.
                rightsInfo.add(parcelableCreator<RightBean>().createFromParcel(parcel))
            }
            val timeCount = parcel.readInt()
            val timeRange = ArrayList<Long>(timeCount)
            for (i in 0 until timeCount) {
                timeRange.add(parcel.readLong())
            }
            return Config(limit, rightsInfo, timeRange)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }
}
