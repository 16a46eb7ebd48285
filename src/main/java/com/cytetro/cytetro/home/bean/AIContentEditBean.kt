/*
 * Carries an edit flag, an optional keyword/platform pair and a reason through an Android Parcel.
 * Nullable fields are written as a presence int followed by the value, and the Parcel constructor
 * reads them back in the same order, so the two must change together.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class AIContentEditBean (
    val can_edit:Boolean? = false,
    var content: AIKeyPlatBean? = null,
   val reason:String? = "",
):Parcelable,Cloneable {

    /**
     * Delegates to the platform clone, which copies fields shallowly, so a clone shares the same
     * content object.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt().let { createBoolean -> if (createBoolean!=0) true else false } },
        parcel.readInt().let { if (it == 0) null else AIKeyPlatBean.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        ) {

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(can_edit.let { if (it == null ) 0 else 1 })
            .also { if (can_edit != null) dest.writeInt(can_edit.let { if (it==true) 1 else 0 }) }
        dest.writeInt(content.let { if (it == null ) 0 else 1 })
            .also { if (content != null) content?.writeToParcel(dest, flags) }
        dest.writeString(reason)
    }

    companion object CREATOR : Parcelable.Creator<AIContentEditBean> {
        override fun createFromParcel(parcel: Parcel) = AIContentEditBean(parcel)
        override fun newArray(size: Int): Array<AIContentEditBean?> = arrayOfNulls(size)
    }
}
