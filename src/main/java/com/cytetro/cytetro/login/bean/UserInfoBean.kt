/*
 * Holds a user's counters together with that user's UserInfo, and lets them travel through a
 * Parcel. The nested UserInfo is written inline between likes_num and works_num, and read back at
 * that same point.
 */
package com.cytetro.cytetro.login.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * fans_num is var, so the count can be changed on an existing instance; the other counters are
 * val.
 */
data class UserInfoBean(
    var fans_num: Int,
    val follow_num: Int,
    val likes_num: Int,
    val user_info: UserInfo,
    val works_num: Int,
    val group_buy_num: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfoBean> {

            override fun createFromParcel(source: Parcel) = UserInfoBean(source)

            override fun newArray(size: Int) = arrayOfNulls<UserInfoBean>(size)

        }
    }

    /**
     * The nested UserInfo is read in place, so the reads after it stay in step only if its read
     * consumes exactly what its write produced.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        UserInfo.CREATOR.createFromParcel(source),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)= with(dest) {
        writeInt(fans_num)
        writeInt(follow_num)
        writeInt(likes_num)
        // Writes the user fields straight into this parcel, with no length or marker; the matching
        // read in the constructor must come at this same position.
        user_info.writeToParcel(this, flags)
        writeInt(works_num)
        writeInt(group_buy_num)
    }
}
