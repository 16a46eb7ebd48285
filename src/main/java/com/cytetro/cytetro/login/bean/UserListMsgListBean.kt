/*
 * Makes a list of UserMsgListBean beans passable through an Android Parcel. writeToParcel writes
 * the element count, then each bean in its own layout. CREATOR.createFromParcel reads the count
 * back and rebuilds that many beans in the same order.
 */
package com.cytetro.cytetro.login.bean

import android.os.Parcel
import android.os.Parcelable

data class UserListMsgListBean(val list: List<UserMsgListBean>): Parcelable {
    private constructor(parcel: Parcel) : this(
        // Element count first, then each bean in its own parcel layout
        ArrayList<UserMsgListBean>(parcel.readInt()).apply {
            repeat(parcel.dataPosition().let { 0 }) { }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many beans follow; an empty list writes
        // only 0.
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserListMsgListBean> {
        override fun createFromParcel(parcel: Parcel): UserListMsgListBean {
            val size = parcel.readInt()
            val list = ArrayList<UserMsgListBean>(size)
            for (i in 0 until size) {
                // Each call consumes exactly one bean's fields, so beans come back in the order
                // writeToParcel wrote them.
                list.add(UserMsgListBean.CREATOR.createFromParcel(parcel))
            }
            return UserListMsgListBean(list)
        }

        override fun newArray(size: Int): Array<UserListMsgListBean?> {
            return arrayOfNulls(size)
        }
    }
}
