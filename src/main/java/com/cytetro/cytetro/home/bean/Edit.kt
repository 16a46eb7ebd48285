/*
 * Carries a work's editable fields (group-buy info, reason, intro, labels, pictures and title) and
 * flattens them into an Android Parcel by hand, so the Parcel constructor must read fields in the
 * same order writeToParcel writes them.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.LabelTagBean

data class Edit(
    val group_buy_info: GroupBuyInfo,
    val reason_desc: String,
    val intro: String,
    val labels_info: List<LabelTagBean>,
    val pics: List<PicXBean>,
    val work_title: String
) : Parcelable {
    /**
     * group_buy_info is read first, straight from its creator with no null marker, because
     * writeToParcel writes it inline. Null strings come back as empty.
     */
    constructor(parcel: Parcel) : this(
        GroupBuyInfo.CREATOR.createFromParcel(parcel),
        parcel.readString()?:"",
        parcel.readString()?:"",
        mutableListOf<LabelTagBean>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(LabelTagBean.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<PicXBean>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(PicXBean.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()?:""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        group_buy_info.writeToParcel(parcel, flags)
        parcel.writeString(reason_desc)
        parcel.writeString(intro)
        // Each list is prefixed with its size so the constructor knows how many inline elements to
        // read. For example, two labels write 2 and then both labels, followed by the pictures'
        // count.
        parcel.writeInt(labels_info.size)
        for (resource in labels_info) {
            resource.writeToParcel(parcel, flags)
        }
        parcel.writeInt(pics.size)
        for (resource in pics) {
            resource.writeToParcel(parcel, flags)
        }
        parcel.writeString(work_title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Edit> {
        override fun createFromParcel(parcel: Parcel): Edit {
            return Edit(parcel)
        }

        override fun newArray(size: Int): Array<Edit?> {
            return arrayOfNulls(size)
        }
    }

}
