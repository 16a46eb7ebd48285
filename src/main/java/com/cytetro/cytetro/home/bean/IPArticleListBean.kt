/*
 * Wraps a list of IPArticleBean for Parcel transfer. It writes the element count, then each
 * article through that article's own writeToParcel, and rebuilds the list by reading the count and
 * calling IPArticleBean.CREATOR once per element.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * IP文章列表
 */
data class IPArticleListBean(val list: List<IPArticleBean>):Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Without this count prefix the reader could not tell where the list ends.
        parcel.writeInt(list.size)
        for (ip in list){
            ip.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IPArticleListBean> =
            object : Parcelable.Creator<IPArticleListBean> {
                override fun createFromParcel(parcel: Parcel): IPArticleListBean {
                    val list = mutableListOf<IPArticleBean>()
                    // A stored count of 0 yields an empty list, and a count of 3 reads exactly
                    // three articles.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        list.add(IPArticleBean.CREATOR.createFromParcel(parcel))
                    }
                    return IPArticleListBean(list)
                }

                override fun newArray(size: Int): Array<IPArticleListBean?> = arrayOfNulls(size)
            }
    }
}
