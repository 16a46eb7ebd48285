/*
 * Conversation row made Parcelable by hand: writeToParcel writes the ten fields in constructor
 * order and Creator reads them back in that same order, so both sides must change together.
 */
package com.cytetro.cytetro.message.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 会话实体
 */
data class TableConversation(
    val conversationId: String, //会话id
    val lastId: String, //最后会话索引
    var msgState: Int, //最后消息状态
    var content: String, // 装换后展示内容
    var time: Long, //消息时间
    val chatType: Int, //会话类型 ChatType 0个人 1群聊
    var unreadCount: Int, //未读消息个数
    val extendData: String? = "",
    var chatPhoto: String? = "", //头像
    var chatName: String? = "",//昵称 (群名称／用户名称)
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TableConversation> = Creator()
    }

    override fun describeContents(): Int {
        // 0 means no file descriptors are among the written contents.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(conversationId)
        out.writeString(lastId)
        out.writeInt(msgState)
        out.writeString(content)
        out.writeLong(time)
        out.writeInt(chatType)
        out.writeInt(unreadCount)
        out.writeString(extendData)
        out.writeString(chatPhoto)
        out.writeString(chatName)
    }

    class Creator : Parcelable.Creator<TableConversation> {
        override fun createFromParcel(source: Parcel): TableConversation {
            // Non-null reads use !!, so a parcel holding null for conversationId, lastId or
            // content throws; the last three stay nullable.
            return TableConversation(source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!,
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString())
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<TableConversation?> {
            return arrayOfNulls(size)
        }

    }
}
