/*
 * Holds one sale record (goods id, count, time, optional AI content and a list of rights ids) and
 * moves it across an Android Parcel. `writeToParcel` writes the fields in declaration order, with
 * an int flag in front of the nullable `ai_content`. `CREATOR` reads them back in that same order.
 * `equals` and `hashCode` cover every field.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SaleEntity(
    var goods_id: String = "",
    var sale_num: Int = 0,
    var sale_time: Long = 0,
    var ai_content: AIContentEntity? = null,
    var rights_ids: MutableList<String> = mutableListOf(),
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goods_id)
        parcel.writeInt(sale_num)
        parcel.writeLong(sale_time)
        // Copying the mutable property into a local lets the null check smart-cast it, because a
        // `var` property could change between the check and its use.
        val aiContent = ai_content
        if (aiContent == null) {
            // Writing 0 marks the content as absent, so the reader skips it and nothing more is
            // written for it.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            aiContent.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(rights_ids)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SaleEntity) return false

        if (goods_id != other.goods_id) return false
        if (sale_num != other.sale_num) return false
        if (sale_time != other.sale_time) return false
        if (ai_content != other.ai_content) return false
        if (rights_ids != other.rights_ids) return false

        return true
    }

    override fun hashCode(): Int {
        var result = goods_id.hashCode()
        // `sale_num` is already an Int, so it is added as it is. `sale_time` is a Long and goes
        // through `hashCode` to fold it to an Int.
        result = 31 * result + sale_num
        result = 31 * result + sale_time.hashCode()
        // A null `ai_content` adds 0, so a record without AI content still hashes the same every
        // time.
        result = 31 * result + (ai_content?.hashCode() ?: 0)
        result = 31 * result + rights_ids.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<SaleEntity> {
        override fun createFromParcel(parcel: Parcel): SaleEntity {
            return SaleEntity(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<AIContentEntity>().createFromParcel(parcel)
                },
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<SaleEntity?> {
            return arrayOfNulls(size)
        }
    }
}
