/*
 * Carries a set of editable-section settings across Android parcels. writeToParcel streams the
 * seven required fields, then text, sale, title, work_author_say and ai_content, in a fixed order.
 * CREATOR rebuilds the object by reading that same sequence back, so any change to one method must
 * be mirrored in the other.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class EditRange(
    val ai_type: AiType,
    val create_type: CreateType,
    val intro: Intro,
    val ip: Ip,
    val label: Label,
    val pic: Pic,
    val pics: PicsBean,
    val text: Text?,
    val sale: Sale,
    val title: Title?,
    val work_author_say: WorkAuthorSay?,
    val ai_content: AIContentEditBean?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<EditRange> {
        override fun createFromParcel(parcel: Parcel): EditRange {
            // Arguments are read by position in writeToParcel's order. Each nullable field is
            // preceded by an int marker, and 0 means nothing else was stored for that field, so
            // null is used. For example, a parcel with no text holds just a 0 between the pics
            // data and the sale data.
            return EditRange(
                AiType.createFromParcel(parcel),
                CreateType.createFromParcel(parcel),
                Intro.CREATOR.createFromParcel(parcel),
                Ip.CREATOR.createFromParcel(parcel),
                Label.CREATOR.createFromParcel(parcel),
                Pic.createFromParcel(parcel),
                PicsBean.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Text.createFromParcel(parcel),
                parcelableCreator<Sale>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Title.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else WorkAuthorSay.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AIContentEditBean.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<EditRange?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ai_type.writeToParcel(parcel, flags)
        create_type.writeToParcel(parcel, flags)
        intro.writeToParcel(parcel, flags)
        ip.writeToParcel(parcel, flags)
        label.writeToParcel(parcel, flags)
        pic.writeToParcel(parcel, flags)
        pics.writeToParcel(parcel, flags)
        // Each nullable field writes 1 followed by its own data, or only 0 when it is null. The
        // reader branches on this marker, so dropping it would shift every later field.
        text?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: let {
            parcel.writeInt(0)
        }
        // sale has no marker and must stay between text and title to match the read order.
        sale.writeToParcel(parcel, flags)
        title?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: let {
            parcel.writeInt(0)
        }
        work_author_say?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: let {
            parcel.writeInt(0)
        }
        ai_content?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: let {
            parcel.writeInt(0)
        }
    }
}
