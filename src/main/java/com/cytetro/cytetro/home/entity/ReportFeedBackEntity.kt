/*
 * Carries one feedback report as six string fields and moves it across an Android Parcel, and
 * `CREATOR` rebuilds it by reading the strings back in the order `writeToParcel` wrote them.
 * `equals` and `hashCode` compare the same six fields, so two reports with equal values match and
 * hash alike.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcel
import android.os.Parcelable

data class ReportFeedBackEntity(
    var user_id: String = "",
    var phone: String = "",
    var feedback_type: String = "",
    var feedback_id: String = "",
    var desc: String = "",
    var pics: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings are stored by position, not by name, so any field that is added, removed or
     * reordered here must change the same way in `createFromParcel`.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(phone)
        parcel.writeString(feedback_type)
        parcel.writeString(feedback_id)
        parcel.writeString(desc)
        parcel.writeString(pics)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportFeedBackEntity) return false

        if (user_id != other.user_id) return false
        if (phone != other.phone) return false
        if (feedback_type != other.feedback_type) return false
        if (feedback_id != other.feedback_id) return false
        if (desc != other.desc) return false
        if (pics != other.pics) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running hash by 31 before adding the next field, so the same
        // values in different fields give different hashes.
        var result = user_id.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + feedback_type.hashCode()
        result = 31 * result + feedback_id.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + pics.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<ReportFeedBackEntity> {
        override fun createFromParcel(parcel: Parcel): ReportFeedBackEntity {
            // Each `!!` throws if the parcel yields a null string, which `writeToParcel` cannot
            // produce because every field is a non-null String.
            return ReportFeedBackEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * The array starts with `size` null slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<ReportFeedBackEntity?> {
            return arrayOfNulls(size)
        }
    }
}
