/*
 * A Parcelable video entry: id, the thumbnails text and title as strings, then publishedDate as a
 * Serializable Date. The Parcel constructor reads them in that order and casts the date to
 * non-null, and CREATOR rebuilds instances from a Parcel.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A video of the channel; thumbnails holds the JSON text of the API's thumbnails object.
 */
class YoutubeVideo(
    val id: String,
    val thumbnails: String,
    val title: String,
    val publishedDate: Date
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // thumbnails travels as raw text and is not parsed here.
        parcel.writeString(thumbnails)
        parcel.writeString(title)
        parcel.writeSerializable(publishedDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YoutubeVideo> {
        override fun createFromParcel(parcel: Parcel): YoutubeVideo {
            return YoutubeVideo(parcel)
        }

        override fun newArray(size: Int): Array<YoutubeVideo?> {
            return arrayOfNulls(size)
        }
    }
}
