/*
 * Carries an edit flag, a list of label tags and a reason through a Parcel. The flag is written as
 * 1 or 0, then the label count, then each label record, then the reason. createFromParcel must
 * read them in that order, or later fields would be read from the wrong bytes.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.LabelTagBean

data class Label(
    val can_edit: Boolean,
    val content: MutableList<LabelTagBean>,
    val reason: String
):Parcelable {
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Label> =Creator()
    }
    class Creator : Parcelable.Creator<Label>{
        override fun createFromParcel(parcel: Parcel): Label {

            return Label(
                parcel.readInt()!==0,
                // size-prefixed list of labels
                (parcel.run{
                    // Builds a list of the size read from the parcel, and each label consumes its
                    // own record in turn. A count of 0 gives an empty list.
                    val array:MutableList<LabelTagBean> = MutableList(readInt()){
                        LabelTagBean.createFromParcel(this)
                    }
                    array
                }),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Label?> {
           return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(can_edit) 1 else 0)
        content.run {
            // The size goes first so createFromParcel knows how many labels to read; for example,
            // 2 labels write 2 and then two records.
            parcel.writeInt(content.size)
            content.forEach {
                it.writeToParcel(parcel,flags)
            }
        }

        parcel.writeString(reason)
    }


}
