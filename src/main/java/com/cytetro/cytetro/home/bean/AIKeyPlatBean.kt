/*
 * Holds a keyword and platform string pair and writes and reads them in a Parcel in that same
 * order; AIContentEditBean embeds it through this CREATOR.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class AIKeyPlatBean (
   var keyword:String,
   var platform:String,
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ) {

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(keyword)
        dest.writeString(platform)
    }

    companion object CREATOR : Parcelable.Creator<AIKeyPlatBean> {
        override fun createFromParcel(parcel: Parcel) = AIKeyPlatBean(parcel)
        override fun newArray(size: Int): Array<AIKeyPlatBean?> = arrayOfNulls(size)
    }
}
