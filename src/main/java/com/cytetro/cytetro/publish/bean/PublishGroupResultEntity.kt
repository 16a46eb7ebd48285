/*
 * Holds the state of a work being published (ids, title, pricing, tags, picked media) and carries
 * it between Android components through a Parcel. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two must always
 * change together. Each list is written as a count followed by its items, and mediaList also gets
 * a presence flag before its count. deepCopy builds a new instance from the current field values.
 */
package com.cytetro.cytetro.publish.bean

import android.os.Parcel
import android.os.Parcelable
import com.luck.picture.lib.entity.LocalMedia

/**
 * Non-null String and List fields are restored with !!, which holds because writeToParcel writes
 * them from non-null values; the String? fields may come back as null.
 */
data class PublishGroupResultEntity(
    var user_id: String? = "", //发布者的用户id
    var work_id: String? = "",//作品id
    var finger_print: String = "", //作品用的指纹
    var work_title: String? = "",//作品标题
    var intro: String? = "",//作品简介
    var label_ids: List<String> = ArrayList(),//作品标签标签id列表，数组
    var pics: String = "",//作品封面图URL
    var price: Int = 0,//作品发布时默认设置的单份价格
    var deposit: Int = 0,//作品发布时默认设置的押金
    var gb_num: Int = 0,//共购作品发布时默认设置的购买最低份数
    var time_range_value: Long = 0L,//出售时间
    var rights_ids: List<String> = ArrayList(),//商业权利ID列表，数组
    var text: String = "",//文本信息
    var video: String = "", //视频信息
    var labels_post: List<String> = ArrayList(),//发布页面自定义标签列表
    var publish_time: Long = 0,//发布时间
    var realPath: String = "",
    var fileName: String = "",
    var ai_content: String? = "",
    var localMediaPost: List<LocalMedia> = ArrayList(),
    var tagSelectedResult: List<IPTagBean> = ArrayList(),
    var tagLabelSelectedResult: MutableList<LabelTagBean> = ArrayList(),
    var tagLabelSelectedResultPost: List<LabelTagBean> = ArrayList(),
    var mediaList: MutableList<LocalMedia>? = ArrayList()

):Parcelable{

    /**
     * The copy receives the same list objects, not new lists, so adding to tagLabelSelectedResult
     * or mediaList on the copy also changes the original, and the reverse.
     */
    fun deepCopy(): PublishGroupResultEntity{
        return PublishGroupResultEntity(
            user_id = this.user_id,
            work_id = this.work_id,
            finger_print = this.finger_print,
            work_title = this.work_title,
            intro = this.intro,
            label_ids = this.label_ids,
            pics = this.pics,
            price = this.price,
            deposit = this.deposit,
            gb_num = this.gb_num,
            time_range_value = this.time_range_value,
            rights_ids = this.rights_ids,
            text = this.text,
            video = this.video,
            labels_post = this.labels_post,
            publish_time = this.publish_time,
            realPath = this.realPath,
            fileName = this.fileName,
            ai_content = this.ai_content,
            localMediaPost = this.localMediaPost,
            tagSelectedResult = this.tagSelectedResult,
            tagLabelSelectedResult = this.tagLabelSelectedResult,
            tagLabelSelectedResultPost = this.tagLabelSelectedResultPost,
            mediaList = this.mediaList
        )
    }

    /**
     * The order of writes here is the read order in createFromParcel; adding or moving a field on
     * only one side shifts every later read and corrupts the result.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(work_id)
        parcel.writeString(finger_print)
        parcel.writeString(work_title)
        parcel.writeString(intro)
        // writeStringList writes the count and then each string, which matches
        // createStringArrayList on the read side.
        parcel.writeStringList(label_ids)
        parcel.writeString(pics)
        parcel.writeInt(price)
        parcel.writeInt(deposit)
        parcel.writeInt(gb_num)
        parcel.writeLong(time_range_value)
        parcel.writeStringList(rights_ids)
        parcel.writeString(text)
        parcel.writeString(video)
        parcel.writeStringList(labels_post)
        parcel.writeLong(publish_time)
        parcel.writeString(realPath)
        parcel.writeString(fileName)
        parcel.writeString(ai_content)

        // 写入localMediaPost
        parcel.writeInt(localMediaPost.size)
        // writeParcelable records each item's class name with its data, which lets readParcelable
        // rebuild the LocalMedia when given a class loader.
        localMediaPost.forEach { item ->
            parcel.writeParcelable(item, flags)
        }

        // 写入tagSelectedResult
        parcel.writeInt(tagSelectedResult.size)
        // Items are written with their own writeToParcel and no class name, so the reader must
        // call IPTagBean.CREATOR directly; the same holds for both LabelTagBean lists below.
        tagSelectedResult.forEach { item ->
            item.writeToParcel(parcel, flags)
        }

        // 写入tagLabelSelectedResult
        parcel.writeInt(tagLabelSelectedResult.size)
        tagLabelSelectedResult.forEach { item ->
            item.writeToParcel(parcel, flags)
        }

        // 写入tagLabelSelectedResultPost
        parcel.writeInt(tagLabelSelectedResultPost.size)
        tagLabelSelectedResultPost.forEach { item ->
            item.writeToParcel(parcel, flags)
        }

        // 写入mediaList
        if (mediaList == null) {
            // 0 marks a null list, and nothing more is written for it.
            parcel.writeInt(0)
        } else {
            // Example: a list of two items writes 1, then 2, then the two parcelables; an empty
            // list writes 1 then 0, so empty and null stay distinct after reading.
            parcel.writeInt(1)
            parcel.writeInt(mediaList!!.size)
            mediaList!!.forEach { item ->
                parcel.writeParcelable(item, flags)
            }
        }
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublishGroupResultEntity> {
            override fun createFromParcel(parcel: Parcel): PublishGroupResultEntity {
                // The first nineteen arguments are positional and follow the constructor order,
                // which equals the write order; the rest are named.
                return PublishGroupResultEntity(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    localMediaPost = mutableListOf<LocalMedia>().apply {
                        // The count written before the items drives repeat, so a count of 0 yields
                        // an empty list.
                        val size = parcel.readInt()
                        repeat(size) {
                            // Reads with this class's class loader so that LocalMedia can be
                            // found; the !! matches the writer, which only writes non-null items.
                            val item = parcel.readParcelable<LocalMedia>(PublishGroupResultEntity::class.java.classLoader)!!
                            add(item)
                        }
                    },
                    tagSelectedResult = mutableListOf<IPTagBean>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            val item = IPTagBean.CREATOR.createFromParcel(parcel)
                            add(item)
                        }
                    },
                    tagLabelSelectedResult = mutableListOf<LabelTagBean>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            val item = LabelTagBean.CREATOR.createFromParcel(parcel)
                            add(item)
                        }
                    },
                    tagLabelSelectedResultPost = mutableListOf<LabelTagBean>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            val item = LabelTagBean.CREATOR.createFromParcel(parcel)
                            add(item)
                        }
                    },
                    mediaList = if (parcel.readInt() == 0) {
                        // A flag of 0 restores null, and any other value leads to reading the
                        // count and items as they were written.
                        null
                    } else {
                        mutableListOf<LocalMedia>().apply {
                            val size = parcel.readInt()
                            repeat(size) {
                                val item = parcel.readParcelable<LocalMedia>(PublishGroupResultEntity::class.java.classLoader)!!
                                add(item)
                            }
                        }
                    }
                )
            }

            // Android uses this to make typed arrays; every slot starts as null.
            override fun newArray(size: Int): Array<PublishGroupResultEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
