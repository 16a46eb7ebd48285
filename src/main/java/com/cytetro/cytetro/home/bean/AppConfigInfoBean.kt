/*
 * Holds the app's configuration values and sends them through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel walk the fields in the same fixed order. Each nullable Int or nested
 * object is preceded by a 0/1 presence flag, while strings are written directly. The header map is
 * written as a count followed by key/value string pairs. Any change to the order or layout has to
 * be made on both sides together, or every later field is read from the wrong position.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class AppConfigInfoBean(
    val agree_version_no: Int?,
    val agree_version_show: String?,
    val open_screen: OpenScreen?,
    val privacy_policy: String?,
    val upgrade: Upgrade?,
    val user_agreement: String?,
    val pic_limit: PicLimitBean?,
    val custom_header: Map<String, String>?,
    val open_doh: Int?,
    val domain_switch:String?,
    val sale_time_delay_hour: Int?
):Parcelable{
    companion object CREATOR : Parcelable.Creator<AppConfigInfoBean> {
        override fun createFromParcel(parcel: Parcel): AppConfigInfoBean {
            // Kotlin evaluates these arguments left to right, so reads happen in write order. For
            // a flagged value, the flag is read first and the value only if the flag is nonzero.
            // For example, agree_version_no = 5 is written as 1 then 5 and read back as 5. A null
            // is written as a single 0, and nothing follows it.
            return AppConfigInfoBean(
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt()==0) null else OpenScreen.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt()==0) null else Upgrade.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt()==0) null else PicLimitBean.createFromParcel(parcel),
                if (parcel.readInt()==0)  null else readMap(parcel),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AppConfigInfoBean?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads a count, then that many key/value string pairs. A count of 0 gives an empty map.
         * If a key repeats, the later value replaces the earlier one.
         */
        private fun readMap(parcel: Parcel): Map<String, String> {
            var map : MutableMap<String?, String?> = mutableMapOf()
            parcel.readInt().also {
                 for (i in 0 until it){
                     map.put(parcel.readString(),parcel.readString())
                 }}
            // readString can return null, so the map is built with nullable types and cast without
            // checking. A null key or value written by writeToParcel would still end up in the
            // result.
            @Suppress("UNCHECKED_CAST")
            return map as Map<String, String>
        }
    }

    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (agree_version_no==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(agree_version_no)
        }
        parcel.writeString(agree_version_show)
        if (open_screen==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            open_screen.writeToParcel(parcel,flags)
        }
        parcel.writeString(privacy_policy)
        if (upgrade==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            upgrade.writeToParcel(parcel,flags)
        }
        parcel.writeString(user_agreement)
        if (pic_limit==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            pic_limit.writeToParcel(parcel,flags)
        }
        // This layout must match readMap: flag, size, then each key followed by its value, in the
        // map's iteration order.
        if (custom_header==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(custom_header.size)
            for (entry in custom_header.entries){
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
        }
        if (open_doh==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(open_doh)
        }
        parcel.writeString(domain_switch)
        if (sale_time_delay_hour==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(sale_time_delay_hour)
        }
    }
}
