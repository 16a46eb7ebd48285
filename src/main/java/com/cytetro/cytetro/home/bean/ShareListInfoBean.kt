/*
 * Joins the list of available share channels with the shared content and flattens both into an
 * Android Parcel. writeToParcel writes a count, then each channel, then the ShareInfoBean, and the
 * Parcel constructor reads them back in that same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ShareListInfoBean(
    // 可以分享的渠道列表
    val channel_list: MutableList<ShareChannelBean>,
    // 分享的内容信息
    var share_info: ShareInfoBean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        ArrayList<ShareChannelBean>().apply {
            // This is the count written by writeToParcel. Zero or a negative value gives an empty
            // list, and reading moves straight on to the ShareInfoBean. A count of 2 reads two
            // channels first.
            val size = parcel.readInt()
            if (size > 0) {
                for (i in 0 until size) {
                    add(parcelableCreator<ShareChannelBean>().createFromParcel(parcel))
                }
            }
        },
        parcelableCreator<ShareInfoBean>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(channel_list.size)
        channel_list.forEach {
            it.writeToParcel(parcel, flags)
        }
        share_info.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareListInfoBean> {
        override fun createFromParcel(parcel: Parcel): ShareListInfoBean {
            return ShareListInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<ShareListInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
