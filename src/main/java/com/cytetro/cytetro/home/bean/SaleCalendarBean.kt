/*
 * Flattens a list of WorksWithTimeList into a Parcel and rebuilds it. writeToParcel writes the
 * item count and then each item's fields inline, and createFromParcel reads that count and calls
 * the item creator once per item, so both sides must keep this count-then-items layout.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class SaleCalendarBean(val list: List<WorksWithTimeList>): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaleCalendarBean> {
            override fun createFromParcel(parcel: Parcel): SaleCalendarBean {
                val stringList = mutableListOf<WorksWithTimeList>()
                // Items carry no class name or null marker, so each one is read straight through
                // WorksWithTimeList.CREATOR; a stored count of 2 consumes two consecutive item
                // payloads.
                repeat(parcel.readInt()) {
                    stringList.add(WorksWithTimeList.CREATOR.createFromParcel(parcel))
                }
                return SaleCalendarBean(stringList)
            }

            override fun newArray(size: Int): Array<SaleCalendarBean?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (itemString in list) {
            itemString.writeToParcel(parcel, flags)
        }
    }
}
