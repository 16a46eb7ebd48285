/*
 * Groups four SaleIntroBean sections and one ProtocolBean settle section into a single Parcelable.
 * writeToParcel hands the parcel to each child's own writeToParcel in field order, and CREATOR
 * rebuilds the children from that one parcel in the same order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.home.bean.SaleIntroBean
import kotlinx.parcelize.parcelableCreator

data class WorkConfigBean(
    val ai:SaleIntroBean,
    val open_sale_intro:SaleIntroBean,
    val original_statement:SaleIntroBean,
    val sale_intro:SaleIntroBean,
    val settle:ProtocolBean
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ai.writeToParcel(parcel, flags)
        open_sale_intro.writeToParcel(parcel, flags)
        original_statement.writeToParcel(parcel, flags)
        sale_intro.writeToParcel(parcel, flags)
        settle.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkConfigBean> {
        override fun createFromParcel(parcel: Parcel): WorkConfigBean {
            // No type markers or lengths are written, so each child is read by position. The four
            // SaleIntroBean reads use the creator found through parcelableCreator, and the last
            // read uses ProtocolBean's companion createFromParcel. Reordering a field on either
            // side shifts every later read.
            return WorkConfigBean(
                parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
                parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
                parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
                parcelableCreator<SaleIntroBean>().createFromParcel(parcel),
                ProtocolBean.createFromParcel(parcel)


            )
        }

        override fun newArray(size: Int): Array<WorkConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
