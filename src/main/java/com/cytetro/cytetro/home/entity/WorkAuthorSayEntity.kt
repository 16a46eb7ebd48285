/*
 * Holds an author's note: text, a list of `PicsEntity` images and a list of label ids, and moves
 * them across an Android Parcel. The picture list is written as a count followed by each element
 * inline. `CREATOR` reads the count first, then decodes that many pictures before it reads the
 * label list. `equals` and `hashCode` compare all three lists and the text.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.PicsEntity

data class WorkAuthorSayEntity(
    var text: String = "",
    var pics: MutableList<PicsEntity> = mutableListOf(),
    var label_ids: MutableList<String> = mutableListOf(),
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // The size goes before the elements so the reader knows how many `PicsEntity` records
        // follow. An empty list writes just 0.
        parcel.writeInt(pics.size)
        for (pic in pics) {
            pic.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(label_ids)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkAuthorSayEntity) return false

        if (text != other.text) return false
        // List equality compares element by element, so it depends on how `PicsEntity` defines
        // equals.
        if (pics != other.pics) return false
        if (label_ids != other.label_ids) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + pics.hashCode()
        result = 31 * result + label_ids.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<WorkAuthorSayEntity> {
        override fun createFromParcel(parcel: Parcel): WorkAuthorSayEntity {
            return WorkAuthorSayEntity(
                parcel.readString()!!,
                mutableListOf<PicsEntity>().apply {
                    // With the count read here, a count of 3 runs the loop three times. Each pass
                    // consumes one picture's data, which leaves the parcel positioned at the label
                    // list.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(PicsEntity.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<WorkAuthorSayEntity?> {
            return arrayOfNulls(size)
        }
    }
}
