/*
 * Holds one saved address entry and passes it through an Android Parcel, writing fields in
 * declaration order and reading them back in the same order in the private constructor. Every
 * field may be null: strings carry their null through writeString, while the Int address_type is
 * preceded by a presence flag.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class AddressBean(
    /**
     * 地址ID
     */
    val address_id : String ?,
    /**
     * 用户ID
     */
    val user_id : String ?,
    /**
     * 地址标签
     */
    val address_type : Int ?,
    /**
     * 收件人
     */
    val consignee_name: String ?,
    /**
     * 收件人手机号
     */
    val consignee_phone: String ?,
    /**
     * 详细地址
     */
    val address_detail: String ?,
    val create_time : String ?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address_id)
        dest.writeString(user_id)
        // For example, address_type 2 writes 1 then 2, while null writes only 0, which keeps the
        // later strings aligned for the reader.
        dest.writeInt(address_type.let {
            if (it == null ) 0 else 1
        }).also { if (address_type != null) dest.writeInt(address_type) }
        dest.writeString(consignee_name)
        dest.writeString(consignee_phone)
        dest.writeString(address_detail)
        dest.writeString(create_time)
    }

    companion object CREATOR : Parcelable.Creator<AddressBean> {
        override fun createFromParcel(parcel: Parcel) = AddressBean(parcel)
        override fun newArray(size: Int): Array<AddressBean?> = arrayOfNulls(size)
    }


}
