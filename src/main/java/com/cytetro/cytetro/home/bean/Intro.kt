/*
 * Holds an edit flag, a content text and a reason. It flattens them into a Parcel as an int flag
 * followed by two strings.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Intro(
    val can_edit: Boolean,
    val content: String,
    val reason: String
) :Parcelable {
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Intro> =Creator()
    }
    class Creator:Parcelable.Creator<Intro>{
        override fun createFromParcel(parcel: Parcel): Intro {
            // Reads the fields in the order writeToParcel writes them. Any nonzero int becomes
            // true, and a missing string throws.
            return Intro(parcel.readInt()!==0, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Intro?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(can_edit)1 else 0)
        parcel.writeString(content)
        parcel.writeString(reason)
    }
}
