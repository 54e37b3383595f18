/*
 * A Parcelable work stream made of a title, an icon resource id, a color and a detail, written and
 * read in that order. drawable is written with writeInt between two strings and read with readInt
 * at the same position. CREATOR rebuilds instances from a Parcel.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A G20 work stream: drawable is the icon resource, color the "#RRGGBB" row background and detail
 * the HTML body.
 */
class WorkStreams(
    val title: String,
    val drawable: Int,
    val color: String,
    val detail: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(drawable)
        parcel.writeString(color)
        parcel.writeString(detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkStreams> {
        override fun createFromParcel(parcel: Parcel): WorkStreams {
            return WorkStreams(parcel)
        }

        override fun newArray(size: Int): Array<WorkStreams?> {
            return arrayOfNulls(size)
        }
    }
}
