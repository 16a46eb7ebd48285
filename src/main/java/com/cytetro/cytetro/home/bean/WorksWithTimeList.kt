/*
 * Groups work items that share one hour label, along with a total count, and makes the group
 * Parcelable so it can be passed between Android components. writeToParcel writes the hour, then a
 * count-prefixed run of items, then the total, and CREATOR reads them back in exactly that order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

/*同一时间段内的作品 */
data class WorksWithTimeList(
    val hour: String,
    val works: List<WorkItemBean>,
    val total: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hour)
        // The count prefix tells createFromParcel how many item records to read back; for example,
        // three works write 3 followed by three item records.
        parcel.writeInt(works.size)
        works.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorksWithTimeList> {
        override fun createFromParcel(parcel: Parcel): WorksWithTimeList {
            val hour = parcel.readString()!!
            val worksSize = parcel.readInt()
            // The list is presized to the count just read, so a count of zero gives an empty list
            // and the loop does not run.
            val works = ArrayList<WorkItemBean>(worksSize)
            for (i in 0 until worksSize) {
                works.add(WorkItemBean.CREATOR.createFromParcel(parcel))
            }
            val total = parcel.readInt()
            return WorksWithTimeList(hour, works, total)
        }

        override fun newArray(size: Int): Array<WorksWithTimeList?> {
            return arrayOfNulls(size)
        }
    }
}
