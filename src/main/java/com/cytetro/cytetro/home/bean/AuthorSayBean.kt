/*
 * Carries a post's labels, pictures, id, type and text through a Parcel. Each list is written as
 * its size followed by each element's own parcel form, and the three plain fields follow in fixed
 * order. createFromParcel reads the values back in exactly that order, so the two methods must
 * change together.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.LabelTagBean

data class AuthorSayBean(
    val labels: List<LabelTagBean>,
    val pics: List<PicXBean>,
    val post_id: String,
    val post_type: Int,
    val text: String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<AuthorSayBean> {
        override fun createFromParcel(parcel: Parcel): AuthorSayBean {
            // readString()!! throws if the parcel holds a null string there. The non-null post_id
            // and text fields are what normally keep that from happening.
            return AuthorSayBean(
                mutableListOf<LabelTagBean>().apply {  
                    // The range is built once, so the count is read a single time before any
                    // element. A count of 0 gives an empty list.
                    for (i in 0 until parcel.readInt()) {
                        add(LabelTagBean.createFromParcel(parcel))
                    }
                },
                mutableListOf<PicXBean>().apply {  
                    for (i in 0 until parcel.readInt()) {
                        add(PicXBean.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AuthorSayBean?> {
           return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(labels.size)
        for (index in labels){
            index.writeToParcel(parcel,flags)
        }
        parcel.writeInt(pics.size)
        for (index in pics){
            index.writeToParcel(parcel,flags)
        }
        parcel.writeString(post_id)
        parcel.writeInt(post_type)
        parcel.writeString(text)
    }
}
