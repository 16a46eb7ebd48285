/*
 * Describes a toast, its text and integer type, for a work id, and moves it through a Parcel.
 * Fields go in the order text, type, id, and CREATOR reads them back in that same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 作品口吻实体类
 */
data class WorksAuthorSay(
    val toast_text: String = "",
    val toast_type: Int = 0,
    val work_id: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(toast_text)
        writeInt(toast_type)
        writeString(work_id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorksAuthorSay> {
            override fun createFromParcel(parcel: Parcel): WorksAuthorSay {
                return WorksAuthorSay(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<WorksAuthorSay?> {
                return arrayOfNulls(size)
            }
        }
    }
}
