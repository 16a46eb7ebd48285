/*
 * Holds an edit flag, nested AuthorSayBean content and a reason string, and carries them through
 * an Android Parcel. writeToParcel and CREATOR must use the same order: flag, then the nested
 * bean's fields, then reason.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class WorkAuthorSay(
    val can_edit: Boolean,
    val content: AuthorSayBean,
    val reason: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (can_edit) 1 else 0)
        // The content is written inline with no marker, so AuthorSayBean.CREATOR must read back
        // exactly what this call writes.
        content.writeToParcel(dest,flags)
        writeString(reason)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkAuthorSay> {
            override fun createFromParcel(parcel: Parcel): WorkAuthorSay {
                return WorkAuthorSay(
                    parcel.readInt() != 0,
                    AuthorSayBean.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<WorkAuthorSay?> {
                return arrayOfNulls(size)
            }
        }
    }
}
