/*
 * Represents one video in a province's media list, identified by its YouTube video id. It writes
 * and reads that single string so it can travel inside Province's parcelled list.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

class ProvinceVideo(val youtubeVideoId: String) : ProvinceMedia(), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(youtubeVideoId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel looks up this CREATOR by class name when it reads the entry back from Province's
     * media list.
     */
    companion object CREATOR : Parcelable.Creator<ProvinceVideo> {
        override fun createFromParcel(parcel: Parcel): ProvinceVideo {
            return ProvinceVideo(parcel)
        }

        override fun newArray(size: Int): Array<ProvinceVideo?> {
            return arrayOfNulls(size)
        }
    }
}
