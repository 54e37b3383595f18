/*
 * Carries a calendar entry between components as a Parcelable. writeToParcel writes title and
 * description, then the two dates as Serializable values. The Parcel constructor reads them back
 * in the same order, and CREATOR is the static factory Android uses to rebuild instances and
 * arrays.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * An event a meeting offers to add to the device calendar; either date may be missing.
 */
class CalendarEvent(
    val title: String,
    val description: String,
    val startDate: Date?,
    val endDate: Date?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // writeSerializable accepts null, so a missing date comes back as null through the
        // nullable cast.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarEvent> {
        override fun createFromParcel(parcel: Parcel): CalendarEvent {
            return CalendarEvent(parcel)
        }

        override fun newArray(size: Int): Array<CalendarEvent?> {
            return arrayOfNulls(size)
        }
    }
}
