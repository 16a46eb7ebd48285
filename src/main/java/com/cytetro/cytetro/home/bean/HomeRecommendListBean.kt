/*
 * Moves a recommendation page through a Parcel and back. It writes the item count, then each
 * WorkItemBean, then has_next, and reads them in that same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class HomeRecommendListBean(
    var list: List<WorkItemBean>,
    var has_next: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The creator loops on this count, so it has to be written before the items.
        parcel.writeInt(list.size)
        for (item in list) { item.writeToParcel(parcel, flags) }
        parcel.writeInt(has_next)
    }

    companion object CREATOR : Parcelable.Creator<HomeRecommendListBean> {
        override fun createFromParcel(parcel: Parcel): HomeRecommendListBean {
            val list = mutableListOf<WorkItemBean>()
            val size = parcel.readInt()
            for (i in 0 until size) {
                list.add(WorkItemBean.CREATOR.createFromParcel(parcel))
            }
            // has_next comes after the items, so it is read last; a size of 0 skips the loop
            // entirely.
            return HomeRecommendListBean(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<HomeRecommendListBean?> = arrayOfNulls(size)
    }


}
