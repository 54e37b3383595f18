/*
 * A Parcelable person entry made of six strings: name, photoUrl, country, countryFlag, position
 * and pressEmail. writeToParcel and the Parcel constructor handle them in exactly that order, so a
 * new property must be added at the same position on both sides. CREATOR rebuilds instances.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An entry of the "who is who" list; an empty position or press email hides its row.
 */
class Vip(
    val name: String,
    val photoUrl: String,
    val country: String,
    val countryFlag: String,
    val position: String?,
    val pressEmail: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(photoUrl)
        parcel.writeString(country)
        parcel.writeString(countryFlag)
        // position and pressEmail may be null; readString returns null for them.
        parcel.writeString(position)
        parcel.writeString(pressEmail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Vip> {
        override fun createFromParcel(parcel: Parcel): Vip {
            return Vip(parcel)
        }

        override fun newArray(size: Int): Array<Vip?> {
            return arrayOfNulls(size)
        }
    }
}
