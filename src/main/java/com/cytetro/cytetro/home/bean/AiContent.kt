/*
 * Holds a keyword and platform pair and copies both strings through a Parcel, writing and reading
 * keyword first, then platform.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class AiContent(val keyword: String, val platform: String) : Parcelable {
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!) {}

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(keyword)
    dest.writeString(platform)
  }

    companion object CREATOR : Parcelable.Creator<AiContent> {
        override fun createFromParcel(parcel: Parcel): AiContent = AiContent(parcel)

        override fun newArray(size: Int): Array<AiContent?> = arrayOfNulls(size)
    }
}
