/*
 * Carries one group chat message across Android Parcel boundaries. writeToParcel flattens the
 * fields in constructor order and Creator.createFromParcel reads them back in that same order, so
 * both lists must change together whenever a field is added, removed or reordered.
 */
package com.cytetro.cytetro.message.bean

import android.os.Parcel
import android.os.Parcelable

data class TableGroupChat(
    var msgId: Long?,

    var lastId: String,

    val type: String,

    val content: String,

    val time: Long,

    val fromId: String,

    val toId: String,

    val isRead: Int,

    val groupId: String,

    var sendState: Int,

    val extendData: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag for the nullable msgId
        val msgId = this.msgId
        // a null msgId writes only the int 0 and no long, so the reader must test the flag before
        // reading a long, or every later field would shift by one slot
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
        parcel.writeString(groupId)
        parcel.writeInt(sendState)
        // extendData is the last slot and the only string read back without !!, so a null value
        // survives the round trip
        parcel.writeString(extendData)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TableGroupChat> {
        override fun createFromParcel(parcel: Parcel): TableGroupChat {
            return TableGroupChat(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TableGroupChat?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TableGroupChat> = Creator()
    }
}
