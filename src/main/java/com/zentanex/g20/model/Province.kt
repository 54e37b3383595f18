/*
 * Describes a province with text fields and a list of media entries, and makes it Parcelable.
 * writeToParcel and the Parcel constructor must handle the ten fields in the same order. Only url
 * may be null. The media list is written with writeList and read back with ProvinceMedia's class
 * loader, so each element, such as a ProvinceImage or ProvinceVideo, must itself be writable by
 * Parcel.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

class Province(
    val name: String,
    val featuredImage: String,
    val information: String,
    val url: String?,
    val population: String,
    val size: String,
    val capital: String,
    val mainExport: String,
    val mapUrl: String,
    val mediaList: java.util.ArrayList<ProvinceMedia>
) : Parcelable {

    /**
     * The order must mirror writeToParcel. The final cast to ArrayList is unchecked, so element
     * types are not verified on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readArrayList(ProvinceMedia::class.java.classLoader) as java.util.ArrayList<ProvinceMedia>
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(featuredImage)
        parcel.writeString(information)
        parcel.writeString(url)
        parcel.writeString(population)
        parcel.writeString(size)
        parcel.writeString(capital)
        parcel.writeString(mainExport)
        parcel.writeString(mapUrl)
        // For Parcelable elements, writeList stores each element's class name, which lets the
        // reader locate that subclass's CREATOR.
        parcel.writeList(mediaList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Province> {
        override fun createFromParcel(parcel: Parcel): Province {
            return Province(parcel)
        }

        override fun newArray(size: Int): Array<Province?> {
            return arrayOfNulls(size)
        }
    }
}
