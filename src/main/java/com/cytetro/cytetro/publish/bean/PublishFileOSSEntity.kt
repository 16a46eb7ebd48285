/*
 * Bundles a user id with a list of identity files and makes the bundle Parcelable. The list is
 * written as a count followed by each entry's own fields, and readFiles rebuilds it from that
 * count before user_id is read.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class PublishFileOSSEntity(val files:List<PublishIdentityFilesEntity>,val user_id:String) :
    Parcelable {
    /**
     * readFiles must run first because the list comes before user_id in the parcel.
     */
    constructor(parcel: Parcel) : this(
        readFiles(parcel),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Size followed by each entry, without per-item null markers
        parcel.writeInt(files.size)
        for (entity in files) {
            entity.writeToParcel(parcel, flags)
        }
        parcel.writeString(user_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishFileOSSEntity> {
        /**
         * Consumes the count, then exactly that many entries; a count of 0 gives an empty list.
         */
        private fun readFiles(parcel: Parcel): List<PublishIdentityFilesEntity> {
            val size = parcel.readInt()
            val list = ArrayList<PublishIdentityFilesEntity>(size)
            for (i in 0 until size) {
                list.add(PublishIdentityFilesEntity.CREATOR.createFromParcel(parcel))
            }
            return list
        }

        override fun createFromParcel(parcel: Parcel): PublishFileOSSEntity {
            return PublishFileOSSEntity(parcel)
        }

        override fun newArray(size: Int): Array<PublishFileOSSEntity?> {
            return arrayOfNulls(size)
        }
    }
}
