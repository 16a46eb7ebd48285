/*
 * Carries one nullable image URL and passes it through a Parcel as a single string.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class OpenScreen(
    val img_url: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(img_url)
    }

    companion object CREATOR : Parcelable.Creator<OpenScreen> {
        /**
         * A null img_url stays null after the round trip, because readString gives back null for
         * it.
         */
        override fun createFromParcel(parcel: Parcel): OpenScreen {
            return OpenScreen(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OpenScreen?> {
            return arrayOfNulls(size)
        }
    }
}
