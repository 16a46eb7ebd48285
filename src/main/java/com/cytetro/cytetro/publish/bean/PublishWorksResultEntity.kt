/*
 * Holds a set of work, sale, tag, label and media fields and makes them passable between Android
 * components as a Parcelable. writeToParcel writes every field in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order straight into the constructor, so
 * the two must be changed together: adding, removing or reordering a field on one side shifts
 * every later read. Nullable ints and the nullable media list carry a leading presence flag, and
 * the other lists are written as a count followed by their elements. deepCopy builds a second
 * instance from the current property values.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable
import com.luck.picture.lib.entity.LocalMedia

/**
 * Every property has a default, so any subset can be passed. is_sale starts at 2, and the nullable
 * String and Int properties start empty or zero rather than null.
 */
data class PublishWorksResultEntity(
    var user_id:String? = "", var org_url:String? = "", var finger_print: String = "",
    var work_title:String? = "", var intro:String? = "", var create_type:Int? = 0,
    var ai_type:Int? = 0, var label_ids:MutableList<String> = ArrayList(), var ip_ids:MutableList<String> = ArrayList(),
    var pics: String = "", var is_sale: Int = 2, var goods_id: String = "",
    var price: Int = 0, var sale_num: Int = 0, var sale_time:Long = 0, var rights_ids:MutableList<String> = ArrayList(),
    var text: String = "", var video: String = "", var labels_post:List<String> = ArrayList(),
    var publish_time: Long = 0, var realPath:String = "",
    var fileName:String = "", var ai_content:String? = "", var localMediaPost:MutableList<LocalMedia> = ArrayList(),
    var tagSelectedResult:MutableList<IPTagBean> = ArrayList(), var tagLabelSelectedResult:MutableList<LabelTagBean> = ArrayList(),
    var tagLabelSelectedResultPost:MutableList<LabelTagBean> = ArrayList(), var mediaList: List<LocalMedia>? = ArrayList()
):
    Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PublishWorksResultEntity> {
                override fun createFromParcel(parcel: Parcel): PublishWorksResultEntity {
                    // Arguments are positional and are read in exactly the sequence writeToParcel
                    // wrote them; the trailing comments name the parameter each read fills.
                    return PublishWorksResultEntity(
                        parcel.readString(),                                      // user_id
                        parcel.readString(),                                      // org_url
                        parcel.readString()!!,                                    // finger_print
                        parcel.readString(),                                      // work_title
                        parcel.readString(),                                      // intro
                        if (parcel.readInt() == 0) null else parcel.readInt(),    // create_type
                        if (parcel.readInt() == 0) null else parcel.readInt(),    // ai_type
                        parcel.createStringArrayList()!!,                         // label_ids
                        parcel.createStringArrayList()!!,                         // ip_ids
                        parcel.readString()!!,                                    // pics
                        parcel.readInt(),                                          // is_sale
                        parcel.readString()!!,                                    // goods_id
                        parcel.readInt(),                                          // price
                        parcel.readInt(),                                          // sale_num
                        parcel.readLong(),                                         // sale_time
                        parcel.createStringArrayList()!!,                         // rights_ids
                        parcel.readString()!!,                                    // text
                        parcel.readString()!!,                                    // video
                        parcel.createStringArrayList()!!,                         // labels_post
                        parcel.readLong(),                                         // publish_time
                        parcel.readString()!!,                                    // realPath
                        parcel.readString()!!,                                    // fileName
                        parcel.readString(),                                      // ai_content
                        // elements are taken as read, null entries included
                        @Suppress("UNCHECKED_CAST")
                        (ArrayList<LocalMedia?>().apply {                         // localMediaPost
                            // The count written first decides how many entries follow. Each entry
                            // was written with writeParcelable, so readParcelable recovers its
                            // class from the parcel using this class's loader.
                            val size = parcel.readInt()
                            repeat(size) {
                                add(parcel.readParcelable(PublishWorksResultEntity::class.java.classLoader))
                            }
                        } as MutableList<LocalMedia>),
                        ArrayList<IPTagBean>().apply {                            // tagSelectedResult
                            // Tag beans were written with their own writeToParcel, which records
                            // no class name, so they must be rebuilt through the matching CREATOR
                            // rather than with readParcelable.
                            val size = parcel.readInt()
                            repeat(size) {
                                add(IPTagBean.CREATOR.createFromParcel(parcel))
                            }
                        },
                        ArrayList<LabelTagBean>().apply {                         // tagLabelSelectedResult
                            // Both label lists use the same encoding and sit back to back, so only
                            // their order decides which constructor parameter gets which list.
                            val size = parcel.readInt()
                            repeat(size) {
                                add(LabelTagBean.CREATOR.createFromParcel(parcel))
                            }
                        },
                        ArrayList<LabelTagBean>().apply {                         // tagLabelSelectedResultPost
                            val size = parcel.readInt()
                            repeat(size) {
                                add(LabelTagBean.CREATOR.createFromParcel(parcel))
                            }
                        },
                        @Suppress("UNCHECKED_CAST")
                        (if (parcel.readInt() == 0) null else ArrayList<LocalMedia?>().apply {  // mediaList
                            // Reached only when the presence flag was non-zero. A flag of 0 yields
                            // null and reads no size, matching the writer, which writes no size in
                            // that case.
                            val size = parcel.readInt()
                            repeat(size) {
                                add(parcel.readParcelable(PublishWorksResultEntity::class.java.classLoader))
                            }
                        } as List<LocalMedia>?)
                    )
                }

                // Required by Parcelable.Creator; it returns an array of the given length filled
                // with nulls.
                override fun newArray(size: Int): Array<PublishWorksResultEntity?> {
                    return arrayOfNulls(size)
                }
            }
        }

    /**
     * Passes each current value to the constructor one to one. The mutable lists are the same
     * objects as the source's, so adding to label_ids on the copy also changes the original; only
     * reassigning a property affects one instance alone.
     */
    fun deepCopy(): PublishWorksResultEntity {
        return PublishWorksResultEntity(
            user_id, org_url, finger_print,
            work_title, intro, create_type,
            ai_type, label_ids, ip_ids,
            pics, is_sale, goods_id,
            price, sale_num, sale_time,
            rights_ids, text, video,
            labels_post, publish_time,realPath,
            fileName, ai_content, localMediaPost,
            tagSelectedResult, tagLabelSelectedResult, tagLabelSelectedResultPost,
            mediaList
        )
    }

        /**
         * 0 declares that the written contents hold no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Every write here must line up with a read in createFromParcel, in the same order and
         * with the same encoding.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(user_id)
            dest.writeString(org_url)
            dest.writeString(finger_print)
            dest.writeString(work_title)
            dest.writeString(intro)
            // nullable ints: presence flag, then the value
            val createType = create_type
            // Example: create_type 3 writes 1 then 3; null writes only 0 and reads back as null; 0
            // writes 1 then 0 and reads back as 0.
            if (createType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(createType)
            }
            // The local val allows the smart cast to Int, which the mutable property itself does
            // not permit.
            val aiType = ai_type
            if (aiType == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(aiType)
            }
            // writeStringList writes a count followed by the strings, and createStringArrayList
            // reads that back. The list written here is never null, which the !! on the reading
            // side relies on.
            dest.writeStringList(label_ids)
            dest.writeStringList(ip_ids)
            dest.writeString(pics)
            dest.writeInt(is_sale)
            dest.writeString(goods_id)
            dest.writeInt(price)
            dest.writeInt(sale_num)
            dest.writeLong(sale_time)
            dest.writeStringList(rights_ids)
            dest.writeString(text)
            dest.writeString(video)
            dest.writeStringList(labels_post)
            dest.writeLong(publish_time)
            dest.writeString(realPath)
            dest.writeString(fileName)
            dest.writeString(ai_content)
            // writeParcelable records each element's class name ahead of its data, which is what
            // readParcelable on the reading side expects.
            dest.writeInt(localMediaPost.size)
            localMediaPost.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeInt(tagSelectedResult.size)
            tagSelectedResult.forEach {
                it.writeToParcel(dest, flags)
            }
            dest.writeInt(tagLabelSelectedResult.size)
            tagLabelSelectedResult.forEach {
                it.writeToParcel(dest, flags)
            }
            dest.writeInt(tagLabelSelectedResultPost.size)
            tagLabelSelectedResultPost.forEach {
                it.writeToParcel(dest, flags)
            }
            // Writes a flag of 1, then the size, then the items. An empty list writes 1 then 0 and
            // reads back as an empty list, not null.
            val media = mediaList
            dest.writeInt(if (media != null) 1 else 0)
            // The lambda parameter named parcel is the media list itself, not a Parcel.
            media?.let { parcel ->
                dest.writeInt(parcel.size)
                parcel.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
        }

}
