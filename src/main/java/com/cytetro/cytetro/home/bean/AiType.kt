/*
 * Holds an edit flag, an Int content and a reason string, and moves them through a Parcel in that
 * fixed order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class AiType(val can_edit: Boolean,
                  val content: Int,
                  val reason: String) : Parcelable {
  constructor(parcel: Parcel) : this(
      parcel.readInt() != 0,
      parcel.readInt(),
      parcel.readString()!!) {}

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(if (can_edit) 1 else 0)
    dest.writeInt(content)
    dest.writeString(reason)
  }

    companion object CREATOR : Parcelable.Creator<AiType> {
        override fun createFromParcel(parcel: Parcel): AiType = AiType(parcel)

        override fun newArray(size: Int): Array<AiType?> = arrayOfNulls(size)
    }
}
