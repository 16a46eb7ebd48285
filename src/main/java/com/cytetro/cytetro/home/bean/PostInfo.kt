/*
 * Holds one post's counts, text, media, labels, works and author data so Android can pass it
 * between components as a Parcel. writeToParcel flattens the fields in a fixed order. Each list is
 * written as its size and then every element's own parcel data, and the nested video and
 * author-say objects are embedded inline. CREATOR.createFromParcel reads the same sequence back
 * and rebuilds the post through the positional constructor. Adding, removing or reordering a field
 * means changing both methods together, or every later read lands on the wrong data.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import com.cytetro.cytetro.publish.bean.LabelTagBean

/**
 * Only likes_num and user_id are var, so only they can change after construction; status defaults
 * to -1 while the other scalar fields default to zero or empty.
 */
data class PostInfo(
    val comments_num: Int = 0,
    val create_time: Long = 0,
    val forwards_num: Int = 0,
    val labels: MutableList<LabelTagBean>,
    var likes_num: Int = 0,
    val pic_thumb: MutableList<PicThumb>,
    val pic_org: MutableList<PicThumb>,
    val post_id: String = "",
    val post_type: Int = 0,
    val text: String = "",
    val city: String = "",
    val status: Int = -1,
    val video: Video,
    val works: MutableList<WorkItemBean>,
    val works_author_say: WorksAuthorSay,
    var user_id: String,
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(comments_num)
        parcel.writeLong(create_time)
        parcel.writeInt(forwards_num)
        // Each list goes out as a count followed by its elements, e.g. two labels write 2 and then
        // two label payloads, which tells the reader how many to read.
        parcel.writeInt(labels.size)
        labels.forEach{
            it.writeToParcel(parcel,flags)
        }
        parcel.writeInt(likes_num)
        parcel.writeInt(pic_thumb.size)
        pic_thumb.forEach{
            it.writeToParcel(parcel,flags)
        }
        parcel.writeInt(pic_org.size)
        pic_org.forEach{
            it.writeToParcel(parcel,flags)
        }
        parcel.writeString(post_id)
        parcel.writeInt(post_type)
        parcel.writeString(text)
        parcel.writeString(city)
        parcel.writeInt(status)
        // Nested objects are written with no presence marker, so video and works_author_say cannot
        // be absent and are read back unconditionally.
        video.writeToParcel(parcel, flags)
        parcel.writeInt(works.size)
        works.forEach{
            it.writeToParcel(parcel,flags)
        }
        works_author_say.writeToParcel(parcel, flags)
        parcel.writeString(user_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<PostInfo>{
        override fun createFromParcel(parcel: Parcel): PostInfo {
            // Fields are read in the same order writeToParcel writes them
            val commentsNum = parcel.readInt()
            val createTime = parcel.readLong()
            val forwardsNum = parcel.readInt()
            val labelsSize = parcel.readInt()
            val labels = ArrayList<LabelTagBean>(labelsSize)
            repeat(labelsSize){
                labels.add(LabelTagBean.CREATOR.createFromParcel(parcel))
            }
            val likesNum = parcel.readInt()
            val picThumbSize = parcel.readInt()
            val picThumb = ArrayList<PicThumb>(picThumbSize)
            repeat(picThumbSize){
                picThumb.add(PicThumb.CREATOR.createFromParcel(parcel))
            }
            val picOrgSize = parcel.readInt()
            val picOrg = ArrayList<PicThumb>(picOrgSize)
            repeat(picOrgSize){
                picOrg.add(PicThumb.CREATOR.createFromParcel(parcel))
            }
            // readString returns null when a null was written, and the !! then throws, so these
            // strings must be non-null when written, as their property types already require.
            val postId = parcel.readString()!!
            val postType = parcel.readInt()
            val text = parcel.readString()!!
            val city = parcel.readString()!!
            val status = parcel.readInt()
            val video = Video.CREATOR.createFromParcel(parcel)
            val workSize = parcel.readInt()
            val works = ArrayList<WorkItemBean>(workSize)
            repeat(workSize){
                works.add(WorkItemBean.CREATOR.createFromParcel(parcel))
            }
            val worksAuthorSay = WorksAuthorSay.CREATOR.createFromParcel(parcel)
            val userId = parcel.readString()!!
            // Arguments are positional, so their order must match the constructor's parameter list
            // as well as the parcel order.
            return PostInfo(
                commentsNum,
                createTime,
                forwardsNum,
                labels,
                likesNum,
                picThumb,
                picOrg,
                postId,
                postType,
                text,
                city,
                status,
                video,
                works,
                worksAuthorSay,
                userId
            )
        }

        override fun newArray(size: Int): Array<PostInfo?> {
            return arrayOfNulls(size)
        }

    }
}
