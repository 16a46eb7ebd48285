/*
 * Holds the fields of a login result as an immutable data class and makes it Parcelable by hand.
 * writeToParcel writes every property in constructor order, and CREATOR.createFromParcel reads
 * them back in that same order. Because of this, the two lists must stay aligned field for field.
 */
package com.cytetro.cytetro.login.bean

import android.os.Parcel
import android.os.Parcelable

data class LoginResponseBean(
    val access_token: String,
    val age: Int,
    val channel_src: String,
    val city: String,
    val create_time: Long,
    val email: String,
    val gender: String,
    val head_photo: String,
    val nickname: String,
    val phone: String,
    val plattype: String,
    val refresh_token: String,
    val status: Int,
    val token: String,
    val user_id:String,
    val id: Int,
    val intro: String,
    val is_password: Boolean,
    val is_reg: Boolean,
    val nick_name: String,
    val real_type: Int,
    val expires_at: Long
) :Parcelable {

    /**
     * The write order is the parcel format. It must match the read order in createFromParcel
     * exactly, or every later field reads the wrong bytes. A new property has to be added at the
     * same position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(access_token)
        parcel.writeInt(age)
        parcel.writeString(channel_src)
        parcel.writeString(city)
        parcel.writeLong(create_time)
        parcel.writeString(email)
        parcel.writeString(gender)
        parcel.writeString(head_photo)
        parcel.writeString(nickname)
        parcel.writeString(phone)
        parcel.writeString(plattype)
        parcel.writeString(refresh_token)
        parcel.writeInt(status)
        parcel.writeString(token)
        parcel.writeString(user_id)
        parcel.writeInt(id)
        parcel.writeString(intro)
        // Booleans are written as 1/0 ints
        val is_password_int = if (is_password) 1 else 0
        // is_password and is_reg are read back as readInt() != 0, so any nonzero int becomes true.
        parcel.writeInt(is_password_int)
        val is_reg_int = if (is_reg) 1 else 0
        parcel.writeInt(is_reg_int)
        parcel.writeString(nick_name)
        parcel.writeInt(real_type)
        parcel.writeLong(expires_at)
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<LoginResponseBean> {
        /**
         * Each readString() is forced non-null with !!, so a parcel holding a null string throws
         * NullPointerException here instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel): LoginResponseBean {
            return LoginResponseBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for unparceling typed
         * arrays.
         */
        override fun newArray(size: Int): Array<LoginResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
