/*
 * Holds one share entry (an int icon value, id, url and platform, plus an optional ShareInfoBean)
 * and moves it through an Android Parcel. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. CREATOR sends unparcelling to that constructor.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ShareItemBean(
    val img: Int,
    val id: String,
    val url: String,
    val platform: String,
    var shareInfoBean: ShareInfoBean? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else parcelableCreator<ShareInfoBean>().createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(img)
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(platform)
        // A 0/1 presence flag goes before the nested bean so the reader knows whether to parse
        // one; null writes only the 0, and the constructor then sets shareInfoBean to null.
        if (shareInfoBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shareInfoBean!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareItemBean> {
        override fun createFromParcel(parcel: Parcel): ShareItemBean {
            return ShareItemBean(parcel)
        }

        override fun newArray(size: Int): Array<ShareItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
