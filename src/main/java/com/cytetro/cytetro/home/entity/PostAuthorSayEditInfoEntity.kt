/*
 * Holds the data for editing a post's author-say content (user id, post id, label ids, text and
 * pictures) and moves it through an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. Pictures go in as a count
 * followed by each PicsEntity's own parcel form.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.PicsEntity

data class PostAuthorSayEditInfoEntity(
    var user_id: String = "",    //用户id
    var post_id: String = "",    //帖子id
    var label_ids: MutableList<String> = mutableListOf(),    //标签id列表
    var text: String = "",    //文字
    var pics: MutableList<PicsEntity> = mutableListOf()    //图片列表
) : Parcelable {
    /**
     * Reads the values in the order writeToParcel writes them. Each !! throws NullPointerException
     * if a null is found at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        mutableListOf<PicsEntity>().apply {
            // The leading int says how many picture records follow: for example, 2 means two
            // PicsEntity reads.
            repeat(parcel.readInt()) {
                add(PicsEntity.CREATOR.createFromParcel(parcel))
            }
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(post_id)
        parcel.writeStringList(label_ids)
        parcel.writeString(text)
        // The size must come before the items so that the constructor's repeat knows how many to
        // read.
        parcel.writeInt(pics.size)
        pics.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostAuthorSayEditInfoEntity> {
        override fun createFromParcel(parcel: Parcel): PostAuthorSayEditInfoEntity {
            return PostAuthorSayEditInfoEntity(parcel)
        }

        override fun newArray(size: Int): Array<PostAuthorSayEditInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
