/*
 * Represents one image in a province's media list, identified by its URL. It writes and reads that
 * single string so it can travel inside Province's parcelled list.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

class ProvinceImage(val imageUrl: String) : ProvinceMedia(), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel looks up this CREATOR by class name when it reads the entry back from Province's
     * media list.
     */
    companion object CREATOR : Parcelable.Creator<ProvinceImage> {
        override fun createFromParcel(parcel: Parcel): ProvinceImage {
            return ProvinceImage(parcel)
        }

        override fun newArray(size: Int): Array<ProvinceImage?> {
            return arrayOfNulls(size)
        }
    }
}
