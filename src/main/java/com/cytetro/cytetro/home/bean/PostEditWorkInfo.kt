/*
 * Carries sale, price, thumbnail, type and title details of a work, all nullable with defaults,
 * and writes them to a Parcel. Each nullable number is written as a presence int followed by its
 * value only when present, while strings are written directly. The private constructor must read
 * fields in the same order as writeToParcel, or every later field is misread.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class PostEditWorkInfo(
    val is_sale: Int? = 0,
    val pic_scale: Double? = 0.0,
    val pic_thumb: String? = "",
    val price: Int? = 0,
    val price_show: String? = "",
    val work_id: String? = "",
    val work_type: Int? = 0,
    val work_title: String? = ""
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.run {
            // A 0 marker means the value was null and no int follows it; any other marker means
            // the next int is the value.
            if (readInt() == 0) {
                null
            } else {
                readInt()
            }
        },
        parcel.run {
            if (readInt() == 0) {
                null
            } else {
                // Example: pic_scale 1.5 arrives as marker 1, then the double 1.5; null arrives as
                // a lone 0.
                readDouble()
            }
        },
        parcel.readString(),
        parcel.run {
            if (readInt() == 0) {
                null
            } else {
                readInt()
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.run {
            if (readInt() == 0) {
                null
            } else {
                readInt()
            }
        },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (is_sale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(is_sale)
        }
        if (pic_scale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(pic_scale)
        }
        // Strings need no marker, since writeString and readString carry null themselves.
        parcel.writeString(pic_thumb)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(price)
        }
        parcel.writeString(price_show)
        parcel.writeString(work_id)
        if (work_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(work_type)
        }
        parcel.writeString(work_title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostEditWorkInfo> {
        override fun createFromParcel(parcel: Parcel): PostEditWorkInfo {
            return PostEditWorkInfo(parcel)
        }

        override fun newArray(size: Int): Array<PostEditWorkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
