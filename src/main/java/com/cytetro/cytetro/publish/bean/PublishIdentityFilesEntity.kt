/*
 * Describes one identity file by fingerprint, name and file type, and is parceled as two strings
 * then an int. PublishFileOSSEntity writes and reads it inline inside its own list.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class PublishIdentityFilesEntity(val finger_print:String="", val file_name:String="", val file_type:Int=-1):
    Parcelable {
    /**
     * Reads in the same order writeToParcel writes, since the enclosing list has no per-item
     * markers to realign on.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(finger_print)
        parcel.writeString(file_name)
        parcel.writeInt(file_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishIdentityFilesEntity> {
        override fun createFromParcel(parcel: Parcel): PublishIdentityFilesEntity {
            return PublishIdentityFilesEntity(parcel)
        }

        override fun newArray(size: Int): Array<PublishIdentityFilesEntity?> {
            return arrayOfNulls(size)
        }
    }
}
