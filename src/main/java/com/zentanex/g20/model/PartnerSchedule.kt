/*
 * A Parcelable partner programme entry with the same layout as Schedule: title, description, the
 * two optional dates as Serializable values, then location. The Parcel constructor reads the
 * values in that order, and CREATOR rebuilds instances from it.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * An entry of the partners' programme of a meeting; either date may be missing, as in Schedule.
 */
class PartnerSchedule(
    val title: String,
    val description: String,
    val startDate: Date?,
    val endDate: Date?,
    val location: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // A null date is written as a null Serializable and read back as null through the nullable
        // cast.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(location)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartnerSchedule> {
        override fun createFromParcel(parcel: Parcel): PartnerSchedule {
            return PartnerSchedule(parcel)
        }

        override fun newArray(size: Int): Array<PartnerSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
