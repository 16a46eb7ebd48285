/*
 * Pairs an author with its chain record and makes the pair Parcelable by handing each part to that
 * part's own write and read routines, in a fixed order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

// The package-level Creator is named in full, since inside a Parcelable "Creator" means Parcelable.Creator
data class BuyerListBean(val author: com.cytetro.cytetro.home.bean.Creator, val chain_info : ChainInfo) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The author is written first. createFromParcel reads in this same order, so swapping
        // these two lines would make it misread the parcel.
        author.writeToParcel(parcel, flags)
        chain_info.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuyerListBean> {
        override fun createFromParcel(parcel: Parcel): BuyerListBean {
            return BuyerListBean(com.cytetro.cytetro.home.bean.Creator.createFromParcel(parcel), ChainInfo.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<BuyerListBean?> {
            return arrayOfNulls(size)
        }
    }

}
