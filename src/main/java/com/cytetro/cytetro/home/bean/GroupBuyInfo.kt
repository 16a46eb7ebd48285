/*
 * Holds one group-buy record and copies it across Android Parcels by hand. writeToParcel emits the
 * 19 fields in constructor order, putting a 0/1 presence int before each nullable number and each
 * list, while strings go straight through writeString. CREATOR.createFromParcel reads them back in
 * exactly that order, so the constructor and both methods must change together or every later
 * field is misread. The companion also holds the numeric codes used for gb_status and
 * user_gb_status.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.RightBean
import kotlinx.parcelize.parcelableCreator

/**
 * 团购信息 Bean
 */
data class GroupBuyInfo(
    val time_base: Long?,
    val gb_num: Int?, // 需要多少人
    val gb_time_deadline: Long?, // 拼团截止到的时间
    val time_range_value: Long?,
    val gb_num_success: Int?, // 当前成功拼团的人数
    val price: Int?,
    val price_show: String?,
    val deposit: Int?,
    val deposit_show: String?,
    val rights_info: MutableList<RightBean>?,
    val buyer_list: MutableList<BuyerListBean>?,
    val gb_status: Int?,
    val user_gb_status: Int?, // 当前用户团购状态
    val gb_balance_deadline: Long?,
    val gb_balance_pay_num: Int?,
    val user_rank: Int?,
    val deposit_time: Long?,
    val group_id: String?, // 团购id
    val record_id: String?
) : Parcelable {

    /**
     * Group status codes are 1, 2, 3 and 99, and user status codes are 1 to 3. The two sets
     * overlap in value, so a number only has meaning together with the field it came from.
     */
    companion object {

        /** 拼团状态 拼团中 */
        const val GROUP_BUY_STATE_ING = 1

        /** 拼团状态 拼团成功 */
        const val GROUP_BUY_STATE_SUCCESS = 2

        /** 拼团状态 尾款已支付 */
        const val GROUP_BUY_STATE_BALANCE_PAY = 3

        /** 拼团状态 拼团失败 */
        const val GROUP_BUY_STATE_FAILED = 99

        /** 用户拼团状态  未参团 */
        const val USER_STATE_NOT_JOIN = 1

        /** 用户拼团状态  已参团 */
        const val USER_STATE_JOIN = 2

        /** 用户拼团状态  已付尾款 */
        const val USER_STATE_BALANCE_PAY = 3


        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupBuyInfo> {
            override fun createFromParcel(parcel: Parcel): GroupBuyInfo {
                // Arguments are read by position in constructor order. For a flagged field the
                // flag comes first: a stream of 1, 5 gives gb_num = 5, while a lone 0 gives null
                // and leaves the next value for the following field.
                return GroupBuyInfo(
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.run {
                        // A 0 flag means the list was null. Otherwise a count follows, then that
                        // many RightBean records.
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            ArrayList<RightBean>(size).apply {
                                // Each RightBean is rebuilt through the parcelize creator, which
                                // consumes exactly what its writeToParcel wrote, so the next item
                                // starts right after it.
                                for (i in 0 until size) add(parcelableCreator<RightBean>().createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.run {
                        if (readInt() == 0) null
                        else {
                            val size = readInt()
                            ArrayList<BuyerListBean>(size).apply {
                                // Each buyer is read with BuyerListBean.CREATOR, mirroring the
                                // per-item writeToParcel call in writeToParcel.
                                for (i in 0 until size) add(BuyerListBean.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Parcelable.Creator requires this for typed arrays, and its slots start as null.
            override fun newArray(size: Int): Array<GroupBuyInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 means no file descriptors are flattened into the parcel.
     */
    override fun describeContents(): Int = 0

    // 每个可空字段前先写入 0/1 标记，表示该字段是否为 null
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // Every nullable number follows this pattern: null writes only 0, and a value writes 1 and
        // then the number, so time_base = 1000 becomes 1, 1000.
        if (time_base == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeLong(time_base)
        }
        if (gb_num == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(gb_num)
        }
        if (gb_time_deadline == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeLong(gb_time_deadline)
        }
        if (time_range_value == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeLong(time_range_value)
        }
        if (gb_num_success == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(gb_num_success)
        }
        if (price == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(price)
        }
        // Strings carry no flag because writeString already encodes null and readString gives it
        // back.
        this?.writeString(price_show)
        if (deposit == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(deposit)
        }
        this?.writeString(deposit_show)
        // A list is written as flag, size, then items. With 3 rights this writes 1, 3 and three
        // RightBean blocks. An empty list writes 1, 0 and no items, so it reads back as an empty
        // list rather than null.
        if (rights_info == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(rights_info.size)
            rights_info.forEach { it.writeToParcel(this, flags) }
        }
        if (buyer_list == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(buyer_list.size)
            buyer_list.forEach { it.writeToParcel(this, flags) }
        }
        if (gb_status == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(gb_status)
        }
        if (user_gb_status == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(user_gb_status)
        }
        if (gb_balance_deadline == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeLong(gb_balance_deadline)
        }
        if (gb_balance_pay_num == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(gb_balance_pay_num)
        }
        if (user_rank == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeInt(user_rank)
        }
        if (deposit_time == null) {
            this?.writeInt(0)
        } else {
            this?.writeInt(1)
            this?.writeLong(deposit_time)
        }
        // group_id and record_id end the stream and must stay last to match the final two
        // readString calls.
        this?.writeString(group_id)
        this?.writeString(record_id)
        // This makes the run lambda yield Unit, so the expression-bodied override returns Unit.
        return@run
    }
}
