/*
 * Holds a user's profile fields and lets them be passed between Android components as a
 * Parcelable. The Parcel constructor reads fields in the same order writeToParcel writes them.
 * CREATOR rebuilds instances through that constructor, and UserInfoBean also calls it when reading
 * its nested user.
 */
package com.cytetro.cytetro.login.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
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
    val user_id: String
) : Parcelable {
    companion object {
        // 正常，注销，禁言 禁止 对应 用户状态
        const val NORMAL = 1
        const val LOG_OFF = 2
        const val TABOO = 3
        const val INTERDICTION = 4
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {

            override fun createFromParcel(source: Parcel) = UserInfo(source)

            override fun newArray(size: Int) = arrayOfNulls<UserInfo>(size)

        }
    }

    /**
     * Each read must match the type and position of the write in writeToParcel. Swapping two
     * same-typed reads, such as city and email, would not fail; it would quietly put each value in
     * the wrong field.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!
    )

    /**
     * Zero means no special objects, such as file descriptors, are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)= with(dest) {
        writeInt(age)
        writeString(channel_src)
        writeString(city)
        writeLong(create_time)
        writeString(email)
        writeInt(gender)
        writeString(head_photo)
        writeInt(id)
        writeString(intro)
        writeString(nickname)
        writeString(phone)
        writeString(plattype)
        writeInt(status)
        writeString(user_id)
    }

}
