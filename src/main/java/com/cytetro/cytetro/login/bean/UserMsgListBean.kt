/*
 * Carries one user's profile fields and flattens them to and from an Android Parcel. writeToParcel
 * writes all fifteen fields in declaration order. The private constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order and types.
 */
package com.cytetro.cytetro.login.bean

import android.os.Parcel
import android.os.Parcelable

data class UserMsgListBean(
    val age: Int,
    val channel_src: String,
    val city: String,
    val create_time: Long,
    val email: String,
    val gender: Int,
    val head_photo: String,
    val id: Int,
    val intro: String,
    val nickname: String,
    val phone: String,
    val plattype: String,
    val status: Int,
    val user_id: String,
    val updateTime: Long
) : Parcelable {
    /**
     * Each read must match writeToParcel's order and type exactly; the !! makes a null string in
     * the parcel throw a NullPointerException instead of producing a bean.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong()
    ) {
    }

    /**
     * Any field added, removed or reordered here must be mirrored in the private constructor, or
     * every later field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(age)
        parcel.writeString(channel_src)
        parcel.writeString(city)
        parcel.writeLong(create_time)
        parcel.writeString(email)
        parcel.writeInt(gender)
        parcel.writeString(head_photo)
        parcel.writeInt(id)
        parcel.writeString(intro)
        parcel.writeString(nickname)
        parcel.writeString(phone)
        parcel.writeString(plattype)
        parcel.writeInt(status)
        parcel.writeString(user_id)
        parcel.writeLong(updateTime)
    }

    /**
     * 0 signals that the written data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserMsgListBean> {
        override fun createFromParcel(parcel: Parcel): UserMsgListBean {
            return UserMsgListBean(parcel)
        }

        override fun newArray(size: Int): Array<UserMsgListBean?> {
            return arrayOfNulls(size)
        }
    }
}
