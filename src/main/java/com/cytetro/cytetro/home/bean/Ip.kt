/*
 * Carries an edit flag, a list of IP tags and a reason through a Parcel. writeToParcel writes the
 * flag as 1 or 0, then the tag count and each tag, then the reason. createFromParcel reads them
 * back in exactly that order.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.IPTagBean

data class Ip(
    val can_edit: Boolean,
    val content: List<IPTagBean>,
    val reason: String
):Parcelable {
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Ip> = Creator()
    }
    class Creator : Parcelable.Creator<Ip>{
        override fun createFromParcel(parcel: Parcel): Ip {

            return Ip(
                parcel.readInt()!==0,
                // size-prefixed list of tags
                (parcel.run{
                    // MutableList runs the lambda once per index, so each tag reads the next
                    // record from the same parcel. A count of 0 gives an empty list.
                    val array:MutableList<IPTagBean> = MutableList(readInt()){
                        IPTagBean.createFromParcel(this)
                    }
                    array
                }),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Ip?> {
           return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(can_edit) 1 else 0)
        content.run {
            // The count has to come before the tags so the reader knows how many records to build;
            // for example, 3 tags write 3 and then three tag records.
            parcel.writeInt(content.size)
            content.forEach {
                it.writeToParcel(parcel,flags)
            }
        }

        parcel.writeString(reason)
    }
}
