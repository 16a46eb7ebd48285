/*
 * Holds a user id and the front and back identity-card strings, and moves them across an Android
 * Parcel as three strings. `CREATOR` reads the strings back in the exact order `writeToParcel`
 * wrote them. `equals` and `hashCode` use all three fields.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcel
import android.os.Parcelable

data class UploadIndentyCheckEntity(
    var user_id: String = "",
    var id_card_front: String = "",
    var id_card_back: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order matters: user id, then front, then back. `createFromParcel` passes what it reads to
     * the constructor positionally, so a change in one place must be matched in the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(id_card_front)
        parcel.writeString(id_card_back)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadIndentyCheckEntity) return false

        if (user_id != other.user_id) return false
        if (id_card_front != other.id_card_front) return false
        if (id_card_back != other.id_card_back) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user_id.hashCode()
        result = 31 * result + id_card_front.hashCode()
        result = 31 * result + id_card_back.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<UploadIndentyCheckEntity> {
        override fun createFromParcel(parcel: Parcel): UploadIndentyCheckEntity {
            // Each `!!` throws if a null string is read, which cannot happen with data written by
            // `writeToParcel`.
            return UploadIndentyCheckEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UploadIndentyCheckEntity?> {
            return arrayOfNulls(size)
        }
    }
}
