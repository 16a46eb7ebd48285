/*
 * Copies a sale record into and out of a Parcel by hand. createFromParcel reads fields in exactly
 * the order writeToParcel writes them, starting with the nested GoodsInfo and ending with
 * sale_tips. The nullable remain_num and rights_info are each preceded by a 0/1 presence flag,
 * while the other fields are written directly. Changing the order or width of any field on one
 * side shifts every later read.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.RightBean
import kotlinx.parcelize.parcelableCreator

data class SaleInfo(
    val goods_info: GoodsInfo,
    val price: Int,
    val price_show: String,
    val remain_num: Int? = 0,
    var remind_status: Int,
    val rights_info: MutableList<RightBean>?,
    val sale_num: Int = 0,
    val sale_status: Int,
    var sale_time: Long,
    val sell_num: Int,
    val sale_tips: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaleInfo> {
            override fun createFromParcel(source: Parcel): SaleInfo {
                val goods_info = GoodsInfo.CREATOR.createFromParcel(source)
                val price = source.readInt()
                // The non-null assertion throws if the parcel holds a null string at this
                // position; sale_tips is read the same way.
                val price_show = source.readString()!!
                // A flag of 0 means null and nothing else follows; otherwise the value comes next,
                // so 7 is stored as 1 then 7.
                val remain_num = run {
                    if (source.readInt() == 0) null else source.readInt()
                }
                val remind_status = source.readInt()
                // The layout is flag, size, then items: null writes only 0, and a three-item list
                // writes 1, 3 and three RightBean payloads read back through parcelableCreator.
                val rights_info = run {
                    if (source.readInt() == 0) null else {
                        val listSize = source.readInt()
                        val list = ArrayList<RightBean>(listSize)
                        repeat(listSize) {
                            list.add(parcelableCreator<RightBean>().createFromParcel(source))
                        }
                        list
                    }
                }
                val sale_num = source.readInt()
                val sale_status = source.readInt()
                val sale_time = source.readLong()
                val sell_num = source.readInt()
                val sale_tips = source.readString()!!
                return SaleInfo(goods_info, price, price_show, remain_num, remind_status, rights_info, sale_num, sale_status, sale_time, sell_num, sale_tips)
            }

            override fun newArray(size: Int): Array<SaleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the contract createFromParcel depends on, field for field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        goods_info.writeToParcel(dest, flags)
        dest.writeInt(price)
        dest.writeString(price_show)
        if (remain_num == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(remain_num)
        }
        dest.writeInt(remind_status)
        if (rights_info == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rights_info.size)
            rights_info.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(sale_num)
        dest.writeInt(sale_status)
        dest.writeLong(sale_time)
        dest.writeInt(sell_num)
        dest.writeString(sale_tips)
    }
}
