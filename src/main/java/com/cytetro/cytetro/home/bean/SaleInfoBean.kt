/*
 * Copies a sale entry with AI content, goods details, price and rights into and out of a Parcel.
 * writeToParcel writes the nested AiContent and GoodsInfoBean inline, then price, price_show, the
 * rights list as size plus items, sale_num and sale_time. createFromParcel reads them back in that
 * exact order. No field carries a null marker, so every property must be present when writing.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.RightBean
import kotlinx.parcelize.parcelableCreator

data class SaleInfoBean(
    val ai_content: AiContent,
    val goods_info: GoodsInfoBean,
    val price: Int,
    val price_show: String,
    val rights_info: List<RightBean>,
    val sale_num: Int,
    val sale_time: Long,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SaleInfoBean> {
            override fun createFromParcel(source: Parcel): SaleInfoBean {
                val aiContent = AiContent.CREATOR.createFromParcel(source)
                val goodsInfo = GoodsInfoBean.CREATOR.createFromParcel(source)
                val price = source.readInt()
                val priceShow = source.readString()!!
                // The list has no presence flag, only a size before its items; an empty list
                // writes 0 and reads back as an empty ArrayList.
                val rightsInfo = run {
                    val listSize = source.readInt()
                    val list = ArrayList<RightBean>(listSize)
                    repeat(listSize) {
                        list.add( parcelableCreator<RightBean>().createFromParcel(source))
                    }
                    list
                }
                val saleNum = source.readInt()
                val saleTime = source.readLong()
                return SaleInfoBean(aiContent, goodsInfo, price, priceShow, rightsInfo, saleNum, saleTime)
            }

            override fun newArray(size: Int): Array<SaleInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * The nested beans are written without class names, so the reader must call AiContent.CREATOR
     * and then GoodsInfoBean.CREATOR in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ai_content.writeToParcel(dest, flags)
        goods_info.writeToParcel(dest, flags)
        dest.writeInt(price)
        dest.writeString(price_show)
        dest.writeInt(rights_info.size)
        rights_info.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(sale_num)
        dest.writeLong(sale_time)
    }
}
