/*
 * Holds the editable details of a work and passes them between Android components as a Parcelable.
 * writeToParcel writes every field in declaration order, and the private Parcel constructor reads
 * them back by position in that same order, so the two must change together. Lists of objects are
 * framed by a leading count, and nullable objects by a 0/1 marker written by writeOptional.
 * Android recreates instances through the CREATOR field, which hands the parcel to the private
 * constructor.
 */
package com.cytetro.cytetro.home.entity

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.PicsEntity
import kotlinx.parcelize.parcelableCreator

/**
 * The private Parcel constructor fills these parameters by position, so adding or reordering a
 * property means updating that constructor and writeToParcel at the same position.
 */
data class ModifyWorkEditInfoEntity(
    var user_id: String = "",
    var work_id: String = "",
    var label_ids: MutableList<String> = arrayListOf(),
    var label_ids_ori: MutableList<LabelTagBean> = arrayListOf(),
    var intro: String = "",
    var ip_ids: MutableList<String> = arrayListOf(),
    var title: String = "",
    var is_sale: Int = 2,
    var sale: SaleEntity? = null,
    var org_url: String = "",
    var finger_print: String = "",
    var work_title: String = "",
    var create_type: Int = 0,
    var ai_type: Int = 0,
    var ai_content: AIContentEntity? = null,
    var price: Int = 0,
    var text: String = "",
    var video: String = "",
    var labels_post: MutableList<String> = arrayListOf(),
    var work_author_say: WorkAuthorSayEntity? = null,
    var pics: MutableList<PicsEntity> = arrayListOf(),
    var pic: PicsEntity? = null,
    var real_path: String? = "",
    var fileName: String? = ""
) :
    Parcelable {
    // Typed lists are stored as a count followed by the items; optional objects as a 0/1 flag followed by the object.
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.createStringArrayList()!!,
        MutableList(source.readInt()) { LabelTagBean.CREATOR.createFromParcel(source) },
        source.readString()!!,
        source.createStringArrayList()!!,
        source.readString()!!,
        source.readInt(),
        if (source.readInt() == 0) null else SaleEntity.CREATOR.createFromParcel(source),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        if (source.readInt() == 0) null else parcelableCreator<AIContentEntity>().createFromParcel(source),
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.createStringArrayList()!!,
        if (source.readInt() == 0) null else WorkAuthorSayEntity.CREATOR.createFromParcel(source),
        MutableList(source.readInt()) { PicsEntity.CREATOR.createFromParcel(source) },
        if (source.readInt() == 0) null else PicsEntity.CREATOR.createFromParcel(source),
        source.readString(),
        source.readString()
    )

    /**
     * Zero signals that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Each readString()!! on the read side relies on the non-null String fields written here; only
     * real_path and fileName may pass through as null. For example, two pics are written as the
     * int 2 followed by both PicsEntity payloads, and are read back by MutableList(2), which calls
     * the creator twice.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(user_id)
        writeString(work_id)
        writeStringList(label_ids)
        writeInt(label_ids_ori.size)
        label_ids_ori.forEach { it.writeToParcel(this, flags) }
        writeString(intro)
        writeStringList(ip_ids)
        writeString(title)
        writeInt(is_sale)
        writeOptional(sale, flags)
        writeString(org_url)
        writeString(finger_print)
        writeString(work_title)
        writeInt(create_type)
        writeInt(ai_type)
        writeOptional(ai_content, flags)
        writeInt(price)
        writeString(text)
        writeString(video)
        writeStringList(labels_post)
        writeOptional(work_author_say, flags)
        writeInt(pics.size)
        pics.forEach { it.writeToParcel(this, flags) }
        writeOptional(pic, flags)
        writeString(real_path)
        writeString(fileName)
    }

    /**
     * The marker must come before the payload because the reader checks readInt() == 0 before
     * deciding whether to call a creator at all.
     */
    private fun Parcel.writeOptional(value: Parcelable?, flags: Int) {
        if (value == null) {
            writeInt(0)
        } else {
            writeInt(1)
            value.writeToParcel(this, flags)
        }
    }

    class Creator : Parcelable.Creator<ModifyWorkEditInfoEntity> {
        override fun createFromParcel(source: Parcel): ModifyWorkEditInfoEntity =
            ModifyWorkEditInfoEntity(source)

        override fun newArray(size: Int): Array<ModifyWorkEditInfoEntity?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModifyWorkEditInfoEntity> = Creator()
    }
}
