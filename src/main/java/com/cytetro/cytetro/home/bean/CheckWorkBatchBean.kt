/*
 * Carries a list of CheckWorkBean through an Android Parcel. It writes the list size, then each
 * element's fields, and reads them back in the same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckWorkBatchBean(
     val list: List<CheckWorkBean>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CheckWorkBatchBean> {
        override fun createFromParcel(parcel: Parcel): CheckWorkBatchBean {
            // The count is read first because it sizes the list and says how many element records
            // follow; for example, 3 means three CheckWorkBean records come next.
            val size = parcel.readInt()
            val list = ArrayList<CheckWorkBean>(size)
            for (i in 0 until size) {
                // Delegates to the element creator, which consumes exactly the fields that one
                // element wrote.
                list.add(CheckWorkBean.createFromParcel(parcel))
            }
            return CheckWorkBatchBean(list)
        }

        override fun newArray(size: Int): Array<CheckWorkBatchBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
