/*
 * Describes one comic page image and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and createFromParcel must agree on field order: URL, scale, type,
 * chapter id, then a presence flag and the nested IPInfoBean when present.
 */
package com.cytetro.cytetro.comic.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.home.bean.IPInfoBean

data class ComicImageBean(val pic_url:String,
                          val pic_scale: Double,
                          var type: Int = 0,
                          var chapter_id: String,
                          val ip_info: IPInfoBean?): Parcelable {

    companion object CREATOR : Parcelable.Creator<ComicImageBean> {
        override fun createFromParcel(parcel: Parcel): ComicImageBean {
            // Reads each value in the exact order writeToParcel wrote it; each !! throws if a null
            // string comes back.
            return ComicImageBean(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!,
                if(parcel.readInt() == 0)null else IPInfoBean.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<ComicImageBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pic_url)
        parcel.writeDouble(pic_scale)
        parcel.writeInt(type)
        parcel.writeString(chapter_id)
        // A leading 0/1 flag marks whether ip_info follows
        if(ip_info == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The nested bean writes into the same parcel, directly after the flag value 1, which
            // is where createFromParcel reads it back.
            ip_info.writeToParcel(parcel, flags)
        }
    }
}
