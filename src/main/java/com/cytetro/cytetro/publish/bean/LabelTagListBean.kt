/*
 * Wraps a list of labels as one Parcelable: the count goes first, then each LabelTagBean in order,
 * and CREATOR reads the count back to rebuild the list.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 资源类型标签
 */
data class LabelTagListBean(val list: List<LabelTagBean>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        if (list.isNotEmpty()) {
            for (i in list) {
                i.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<LabelTagListBean> {
        override fun createFromParcel(parcel: Parcel): LabelTagListBean {
            val size = parcel.readInt()
            val list = ArrayList<LabelTagBean>(size)
            for (i in 0 until size) {
                // Each element consumes exactly the fields its writeToParcel wrote, so entries
                // must be read in write order.
                list.add(LabelTagBean.CREATOR.createFromParcel(parcel))
            }
            return LabelTagListBean(list)
        }

        override fun newArray(size: Int): Array<LabelTagListBean?> {
            return arrayOfNulls(size)
        }
    }
}
