/*
 * Carries one one-to-one chat message across Android Parcel boundaries. It follows the group chat
 * message layout without groupId, writing fields in constructor order and reading them back in the
 * same order, so the writer and Creator must change together.
 */
package com.cytetro.cytetro.message.bean

import android.os.Parcel
import android.os.Parcelable

data class TableSingleChat(
    var msgId: Long?,

    var lastId: String,

    val type: String,
    val content: String,
    val time: Long,
    val fromId: String,
    val toId: String,
    val isRead: Int,
    var sendState: Int,
    val extendData: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag for the nullable msgId
        val msgId = this.msgId
        // for msgId 42 the parcel starts with the int 1 and then the long 42; for null it holds
        // only the int 0, so the reader skips readLong and reads lastId next
        if (msgId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(msgId)
        }
        parcel.writeString(lastId)
        parcel.writeString(type)
        parcel.writeString(content)
        parcel.writeLong(time)
        parcel.writeString(fromId)
        parcel.writeString(toId)
        parcel.writeInt(isRead)
        // isRead and sendState are adjacent ints here, with no groupId string between them as in
        // the group message layout
        parcel.writeInt(sendState)
        parcel.writeString(extendData)
    }

    override fun describeContents(): Int {
        // 0 declares that the parcel holds no file descriptors
        return 0
    }

    class Creator : Parcelable.Creator<TableSingleChat> {
        override fun createFromParcel(parcel: Parcel): TableSingleChat {
            return TableSingleChat(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TableSingleChat?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TableSingleChat> = Creator()
    }
}
