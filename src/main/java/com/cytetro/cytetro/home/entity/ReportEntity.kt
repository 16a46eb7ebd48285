/*
 * Holds a report on a user or a post: its type, target id, text, reason, description, pictures and
 * reporter id. It can be passed between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must agree on the order of all seven values.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.util.MMKVUtil

/**
 * The user_id default calls MMKVUtil.getUserId() at construction time, but only when no user_id is
 * passed in.
 */
data class ReportEntity(
    var obj_type: Int = 0,    //举报对象类型
    var obj_id: String = "",    //用户id或帖子id
    var report_obj: String = "",    //文字
    var report_reason: String = "",    //举报原因
    var report_desc: String = "",    //举报描述
    var report_pics: String = "",    //举报图片
    var user_id:String= MMKVUtil.getUserId()    //用户id
    ):Parcelable {
    /**
     * Passes all seven values, including user_id, so the parcelled reporter id is kept and the
     * MMKVUtil default is not used.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * obj_type is written as an int first and the six strings follow. Reordering this breaks
     * reading in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(obj_type)
        parcel.writeString(obj_id)
        parcel.writeString(report_obj)
        parcel.writeString(report_reason)
        parcel.writeString(report_desc)
        parcel.writeString(report_pics)
        parcel.writeString(user_id)
    }

    /**
     * 0 means no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportEntity> {
        override fun createFromParcel(parcel: Parcel): ReportEntity {
            return ReportEntity(parcel)
        }

        override fun newArray(size: Int): Array<ReportEntity?> {
            return arrayOfNulls(size)
        }
    }
}
