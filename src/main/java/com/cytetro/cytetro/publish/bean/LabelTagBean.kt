/*
 * Lets a label's id, name and optional type travel in an Android Parcel, written and read back in
 * the same field order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 标签Bean
 */
data class LabelTagBean(
    val label_id: String,
    val label_name: String,
    val label_type: Int? = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label_id)
        parcel.writeString(label_name)
        // A flag of 1 precedes a present type and 0 marks null; createFromParcel reads the flag
        // first, so a null type survives instead of becoming 0.
        label_type?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<LabelTagBean> {
        override fun createFromParcel(parcel: Parcel): LabelTagBean {
            return LabelTagBean(
                parcel.readString()!!, parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LabelTagBean?> {
            return arrayOfNulls(size)
        }
    }
}
