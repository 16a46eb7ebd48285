/*
 * Makes a list of IPTagBean values parcelable. It writes the item count first, then writes each
 * tag's fields one after another in the same parcel. On read it uses that count to rebuild the
 * tags in their original order.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable

data class IPListBean(
    val list: List<IPTagBean>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Écrire la taille de la liste
        parcel.writeInt(list.size)
        // Écrire chaque objet IPTagBean de la liste
        for (tag in list) {
            // Each tag writes its fields straight into this parcel with no marker between items,
            // so reading depends on the count and on IPTagBean's field order.
            tag.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IPListBean> {
            override fun createFromParcel(parcel: Parcel): IPListBean {
                val size = parcel.readInt()
                // The list is presized from the count that was read, and a count of zero gives an
                // empty list.
                val list = ArrayList<IPTagBean>(size)
                // Ajouter tous les objets IPTagBean de la liste
                for (i in 0 until size) {
                    list.add(IPTagBean.CREATOR.createFromParcel(parcel))
                }
                return IPListBean(list)
            }

            override fun newArray(size: Int): Array<IPListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
