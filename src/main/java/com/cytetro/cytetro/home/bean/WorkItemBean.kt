/*
 * Carries one work item's display and sale fields. Parcelable support lets instances pass through
 * Android Parcels, and a Gson helper parses the content string into a type the caller chooses.
 * writeToParcel and the private Parcel constructor work as a pair: the constructor reads fields in
 * exactly the order writeToParcel writes them, so adding, removing or reordering a property means
 * changing both together. Nullable author, create_time and create_type travel as a 0/1 presence
 * flag followed by the value, and pic_thumb_list travels as a count followed by its elements. The
 * companion maps work types to WorkFilter codes.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The author type is written with its full package name because inside this class the simple name
 * Creator resolves to the nested Parcelable.Creator declared below.
 */
data class WorkItemBean(
    var author: com.cytetro.cytetro.home.bean.Creator? = null,
    var is_like: Int = 0,//是否点赞
    var likes_num: Int = 0,//数量
    var pic_scale: Double = 0.0,//宽高比
    var pic_thumb: String = "",//图
    var is_sale: Int = 0,
    var is_remind: Int = 0,
    val price: Int = 0,
    val sale_type: String? = "",
    var work_id: String? = "",
    var work_title: String? = "",
    var price_show: String? = "",
    var tag: String? = "",
    var auth_no: String? = "",
    var sale_num: Int = 0,
    var sell_num: Int = 0,
    var sale_time: Long = 0L,
    val status: Int = 0,
    var selected: Int = 0,
    var intro: String? = "",//作品简介
    var poster: String? = "",
    var ai_type: Int = 0,
    val create_time: Long? = 0L,//作品创建时间
    val create_type: Int? = -1,// 创作方式
    val is_multi_pic: Int = 0,//是否多图 0 单图 1多图
    val pic_thumb_list: MutableList<PicThumbBean> = mutableListOf(),
    val work_type: Int = Companion.WORK_TYPE_WORK,
    val content: String = "",
    val left_bottom: String? = "",
) : Parcelable {
    companion object {

        const val WORK_TYPE_WORK = 0
        const val WORK_TYPE_GROUP_BUY = 1
        const val WORK_TYPE_COMIC = 2

        @JvmField
        val CREATOR: Parcelable.Creator<WorkItemBean> = Creator()

        /**
         * Only WORK_TYPE_GROUP_BUY maps to the group-buy filter. WORK_TYPE_COMIC and any unknown
         * value fall back to WORK_FILTER_NORMAL, so WORK_FILTER_ALL is never returned; for
         * example, 2 gives 1.
         */
        fun getFilterTypeByWorkType(workType: Int): Int {
            return when (workType) {
                WORK_TYPE_WORK -> WorkFilter.WORK_FILTER_NORMAL
                WORK_TYPE_GROUP_BUY -> WorkFilter.WORK_FILTER_GROUP_BUY
                else -> {WorkFilter.WORK_FILTER_NORMAL }
            }
        }

    }

    object WorkFilter {
        const val WORK_FILTER_ALL = 0
        const val WORK_FILTER_NORMAL = 1
        const val WORK_FILTER_GROUP_BUY = 2
    }

    /**
     * The function is inline so that T can be reified, which lets T::class.java be taken at run
     * time. Gson then maps the content JSON onto that class.
     */
    inline fun <reified T> getContent_2(): T? {
        return Gson().fromJson(content, T::class.java)
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // A 0 flag means writeToParcel found no author; otherwise the author's own parceled
            // fields follow immediately.
            if (it==0) null else com.cytetro.cytetro.home.bean.Creator.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt().let {
            // This uses the same presence flag as author, here for create_time and create_type, so
            // a null survives the round trip instead of turning into 0.
            if (it==0) null else parcel.readLong()
        },
        parcel.readInt().let {
            if (it==0) null else parcel.readInt()
        },
        parcel.readInt(),
        mutableListOf<PicThumbBean>().apply {
            // The count comes first, then that many PicThumbBean records, mirroring the loop in
            // writeToParcel; a count of 0 yields an empty list.
            val size = parcel.readInt()
            for (index in 0 until  size){
                this.add(PicThumbBean.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
    )


    /**
     * This returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        author.also {
            if (it==null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                it.writeToParcel(parcel,flags)
            }
        }
        parcel.writeInt(is_like)
        parcel.writeInt(likes_num)
        parcel.writeDouble(pic_scale)
        parcel.writeString(pic_thumb)
        parcel.writeInt(is_sale)
        parcel.writeInt(is_remind)
        parcel.writeInt(price)
        parcel.writeString(sale_type)
        parcel.writeString(work_id)
        parcel.writeString(work_title)
        parcel.writeString(price_show)
        parcel.writeString(tag)
        parcel.writeString(auth_no)
        parcel.writeInt(sale_num)
        parcel.writeInt(sell_num)
        parcel.writeLong(sale_time)
        parcel.writeInt(status)
        parcel.writeInt(selected)
        parcel.writeString(intro)
        parcel.writeString(poster)
        parcel.writeInt(ai_type)
        create_time.also {
            if (it==null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        create_type.also {
            if (it==null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeInt(is_multi_pic)

        // The size must precede the elements so that the reading constructor knows how many
        // PicThumbBean records to consume before reading work_type.
        pic_thumb_list.also { list->
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
        parcel.writeInt(work_type)
        parcel.writeString(content)
        parcel.writeString(left_bottom)
    }

    class Creator : Parcelable.Creator<WorkItemBean> {
        override fun createFromParcel(parcel: Parcel): WorkItemBean {
            return WorkItemBean(parcel)
        }

        override fun newArray(size: Int): Array<WorkItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
