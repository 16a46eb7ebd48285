/*
 * Holds one navigation entry made of five nullable strings, and moves it through a Parcel by
 * writing and reading those strings in one fixed order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class NavBean(
    val icon: String?,
    val id: String?,
    val first_name: String?,
    val scheme_url: String?,
    val title: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel, or fields swap; writing id before icon would
     * load the id into icon.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(id)
        dest.writeString(first_name)
        dest.writeString(scheme_url)
        dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<NavBean> {
        override fun createFromParcel(parcel: Parcel): NavBean {
            return NavBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Every slot starts as null until the caller fills it.
         */
        override fun newArray(size: Int): Array<NavBean?> {
            return arrayOfNulls(size)
        }
    }

}
