/*
 * Carries an edit range and an optional work id between components through a Parcel. Both sides
 * use the same order: edit_range fields first, then work_id.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class WorkDetailEditBean(
    val edit_range: EditRange,
    val work_id: String? = ""
) : Parcelable,Cloneable{
    /**
     * Object.clone makes a shallow copy, so the clone shares the same edit_range instance.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        edit_range.writeToParcel(this,flags)
        // work_id may be null. Null is written and read back as null, not as the "" default.
        writeString(work_id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkDetailEditBean> {
            override fun createFromParcel(parcel: Parcel): WorkDetailEditBean {
                return WorkDetailEditBean(
                    EditRange.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<WorkDetailEditBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
