/*
 * Describes an available app update, with its link, type, size, checksum and version, and passes
 * it through a Parcel. The two nullable Int fields are written as a presence flag followed by the
 * value, so the reading constructor must take fields in exactly the order writeToParcel writes
 * them.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Upgrade(
    val described: String?,
    val is_gray: Int?,
    val md5: String?,
    val file_size: String?,
    val on_off: Int,
    val title: String?,
    var up_link: String?,
    var up_type: String?,
    val version_name: String?,
    val version_code: Int?
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let {
            // A 0 flag means is_gray was null and no value follows; any other flag means the next
            // int is the value, so flag 1 then 3 gives is_gray = 3.
            when(it){
                0 -> null
                else -> parcel.readInt()
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            when(it){
                0 -> null
                else -> parcel.readInt()
            }
        }
    ) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(described)
        // Only the flag is written when the value is null, which keeps the reader in step; writing
        // a value here as well would shift every later field by one int.
        if (is_gray == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(is_gray)
        }
        parcel.writeString(md5)
        parcel.writeString(file_size)
        parcel.writeInt(on_off)
        parcel.writeString(title)
        parcel.writeString(up_link)
        parcel.writeString(up_type)
        parcel.writeString(version_name)

        if (version_code == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(version_code)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Upgrade> {
        override fun createFromParcel(parcel: Parcel): Upgrade {
            return Upgrade(parcel)
        }

        override fun newArray(size: Int): Array<Upgrade?> {
            return arrayOfNulls(size)
        }
    }


}
