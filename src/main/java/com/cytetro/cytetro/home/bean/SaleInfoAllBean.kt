/*
 * Parcels an is_sale int and an optional SaleInfoBean. writeToParcel writes is_sale and then
 * either 0 for a null sale_info or 1 followed by the bean's own fields. createFromParcel reads
 * back in that same order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class SaleInfoAllBean(
    val is_sale: Int,
    val sale_info: SaleInfoBean?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaleInfoAllBean> {
            // Kotlin evaluates constructor arguments left to right, so is_sale is read before the
            // presence flag, matching the write order.
            override fun createFromParcel(source: Parcel): SaleInfoAllBean =
                SaleInfoAllBean(
                    source.readInt(),
                    if (source.readInt() == 0) null else SaleInfoBean.CREATOR.createFromParcel(
                        source
                    )
                )

            override fun newArray(size: Int): Array<SaleInfoAllBean?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(is_sale)
        if (sale_info == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            sale_info.writeToParcel(dest, flags)
        }
    }
}
