/*
 * A Parcelable map point. writeToParcel writes the two coordinates with writeDouble, then title,
 * description, color and category with writeString. The Parcel constructor reads the same six
 * values in the same order with the matching readers, and CREATOR rebuilds instances from it.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A point of a meeting's map; category picks the pin icon, color is a "#RRGGBB" string.
 */
class MapMarker(
    val latitude: Double,
    val longitude: Double,
    val title: String,
    val description: String,
    val color: String,
    val category: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Latitude must come before longitude here, as in the constructor; otherwise the two
        // coordinates swap without any error.
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(color)
        parcel.writeString(category)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapMarker> {
        override fun createFromParcel(parcel: Parcel): MapMarker {
            return MapMarker(parcel)
        }

        override fun newArray(size: Int): Array<MapMarker?> {
            return arrayOfNulls(size)
        }
    }
}
