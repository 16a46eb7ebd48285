/*
 * Holds a button name, its link and a version number, and parcels them as two strings followed by
 * one int, which createFromParcel reads back in the same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class OpenScreenBean(
    val link_name: String,  // 打开按钮名称
    val link_url: String,   // 按钮跳转连接
    var version_no: Int, // 启动页历史活动
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(link_name)
        out.writeString(link_url)
        out.writeInt(version_no)
    }

    companion object CREATOR : Parcelable.Creator<OpenScreenBean> {
        /**
         * A null string here would throw at the !!, so both strings must be non-null when written.
         */
        override fun createFromParcel(parcel: Parcel): OpenScreenBean {
            return OpenScreenBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OpenScreenBean?> {
            return arrayOfNulls(size)
        }
    }
}
