/*
 * Parcelable record of a forwarded post, holding its author, post_id and text. writeToParcel lets
 * the author write itself first and then writes the two strings. createFromParcel reads the author
 * through Creator at the same position and then the strings, so both sides must keep this order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Forward(
    val author: com.cytetro.cytetro.home.bean.Creator,
    val post_id: String,
    val text: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Forward> {
        override fun createFromParcel(parcel: Parcel): Forward {
            return Forward(
                com.cytetro.cytetro.home.bean.Creator.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Forward?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Inside apply the receiver is dest, so the two writeString calls below also write to
            // dest, right after the author's data.
            author.writeToParcel(dest, flags)
            writeString(post_id)
            writeString(text)
        }
    }

}
