/*
 * A Parcelable title and url, written and read in that order so that the Parcel constructor and
 * writeToParcel stay in step. CREATOR is what Android calls to rebuild a Document from a Parcel.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A meeting document; url is the file DocumentDetailActivity shows in the embedded viewer.
 */
class Document(val title: String, val url: String) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel)
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
