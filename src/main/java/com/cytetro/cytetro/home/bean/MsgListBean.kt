/*
 * Represents one message entry that can be passed between Android components as a Parcelable.
 * writeToParcel and createFromParcel must handle the ten fields in the same order. The nullable
 * timestamp and type are each preceded by an int presence flag, so a null value survives the round
 * trip.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class MsgListBean(
        var content: String?,
        val image: String?,
        val jump_url: String?,
        val last_id: String,
        val msg_id: String?,
        val msg_type: String?,
        val sender_id: String?,
        val target_id: String?,
        val timestamp: Long?,
        val type: Int?
):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(image)
        parcel.writeString(jump_url)
        parcel.writeString(last_id)
        parcel.writeString(msg_id)
        parcel.writeString(msg_type)
        parcel.writeString(sender_id)
        parcel.writeString(target_id)
        // Flag 0 means null and nothing follows; flag 1 means the value follows, so a timestamp of
        // 1700 writes 1, then 1700.
        parcel.writeInt(if (timestamp == null) 0 else 1)
        timestamp?.let{parcel.writeLong(it)}
        parcel.writeInt(if(type == null) 0 else 1)
        type?.let{parcel.writeInt(it)}
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MsgListBean> {
        override fun createFromParcel(parcel: Parcel): MsgListBean {
            return MsgListBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() ==0) null else parcel.readLong() ,
                    if(parcel.readInt() ==0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MsgListBean?> {
            return arrayOfNulls(size)
        }
    }


}
