/*
 * Holds a video's cover and video links, size text, duration and pixel dimensions, and implements
 * Parcelable by hand so that the Parcel constructor reads back exactly what writeToParcel wrote.
 */
package com.cytetro.cytetro.home.bean

import android.os.Parcel
import android.os.Parcelable

data class Video(
        val cover_url: String,
        val duration: Int,
        val height: Int,
        val size: String,
        val video_url: String,
        val width: Int
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; a string that reads back as
     * null throws, since all three String fields are non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cover_url)
        parcel.writeInt(duration)
        parcel.writeInt(height)
        parcel.writeString(size)
        parcel.writeString(video_url)
        parcel.writeInt(width)
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

}
