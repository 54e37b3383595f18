/*
 * A Parcelable news item. writeToParcel writes title and image, publishedAt as a Serializable
 * Date, then description, body and url. The Parcel constructor reads them in the same order and
 * casts the date back to a non-null Date, and CREATOR rebuilds instances from a Parcel.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A news item; url may be null, and the share buttons are shown only when it is set.
 */
class News(
    val title: String,
    val image: String,
    val publishedAt: Date,
    val description: String,
    val body: String,
    val url: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeSerializable(publishedAt)
        parcel.writeString(description)
        parcel.writeString(body)
        // url is the only nullable value; when it is absent it is carried as a null string.
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News {
            return News(parcel)
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }
}
