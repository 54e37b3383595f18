package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A heading inside an HTML section of the detail menu; id is the anchor addAnchors writes before
 * the heading and AnchorWebViewFragment scrolls to.
 */
class SubSection(val id: String, val title: String) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubSection> {
        override fun createFromParcel(parcel: Parcel): SubSection {
            return SubSection(parcel)
        }

        override fun newArray(size: Int): Array<SubSection?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Turns heading titles into sub-sections in the same order, so the i-th heading of the HTML gets
 * the id "subsection_i"; the ids are plain letters, digits and "_" so they can go into the page's
 * location hash.
 */
fun List<String>.toSubSections(): List<SubSection> {
    return mapIndexed { index, title -> SubSection("subsection_$index", title) }
}
