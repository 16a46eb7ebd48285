/*
 * Moves a page of followed dynamics, recommended users, a last_id cursor and has_next across an
 * Android Parcel by hand, so the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class DynamicFollowBean(
    val last_id : String="",
    val list: List<ForwardListBean> = listOf(),
    val users_recommend_follow: List<UserHotBean> = listOf(),
    val has_next: Int = 0
) : Parcelable {
    /**
     * A null last_id reads back as an empty string, and each list is read as an Int count followed
     * by that many elements written inline.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        mutableListOf<ForwardListBean>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<ForwardListBean>().createFromParcel(parcel))
            }
        },
        mutableListOf<UserHotBean>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(UserHotBean.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt()
    ) {
    }

    /**
     * Example: last_id "a", two forwards, no users and has_next 1 write "a", 2, both forwards, 0,
     * 1, with no null markers between elements.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(last_id)
        parcel.writeInt(list.size)
        for (resource in list) {
            resource.writeToParcel(parcel, flags)
        }
        parcel.writeInt(users_recommend_follow.size)
        for (resource in users_recommend_follow) {
            resource.writeToParcel(parcel, flags)
        }
        parcel.writeInt(has_next)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DynamicFollowBean> {
        override fun createFromParcel(parcel: Parcel): DynamicFollowBean {
            return DynamicFollowBean(parcel)
        }

        override fun newArray(size: Int): Array<DynamicFollowBean?> {
            return arrayOfNulls(size)
        }
    }

}
