/*
 * A Parcelable schedule entry. writeToParcel writes title and description, then startDate and
 * endDate as Serializable values that may be null, then location. The Parcel constructor reads the
 * same five values in the same order, and CREATOR calls it to rebuild instances.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * An entry of a meeting's schedule; either date may be missing, and the adapter then leaves out its
 * header or hour.
 */
class Schedule(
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
        // Both dates are optional; writeSerializable and readSerializable carry null, so either
        // one may come back missing.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(location)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule {
            return Schedule(parcel)
        }

        override fun newArray(size: Int): Array<Schedule?> {
            return arrayOfNulls(size)
        }
    }
}
