/*
 * Wraps a nullable client_id and passes it through an Android Parcel as a single string.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientIdBean(val client_id: String?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ClientIdBean> {
        override fun createFromParcel(parcel: Parcel): ClientIdBean {
            // A null client_id written by writeToParcel comes back as null, which the nullable
            // field accepts.
            return ClientIdBean(parcel.readString())
        }

        override fun newArray(size: Int): Array<ClientIdBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(client_id)
    }
}
