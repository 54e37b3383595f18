/*
 * Holds a meeting's full detail and moves it between components as one Parcelable. Nineteen values
 * are written in declaration order: strings, Serializable dates, an int for mapZoom, and lists of
 * the other Parcelable models. The Parcel constructor reads them back in that same order, giving
 * each list its element class's loader. equals and hashCode agree by both using code alone, so a
 * HashSet or a map key keeps only one of two meetings with equal codes.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import java.util.ArrayList
import java.util.Date

/**
 * A delegates' meeting. Identity rests on code alone, as PressMeeting's does, so a meeting scanned
 * twice is saved once. information, beforeTravelling and transportShuttles are vars because the
 * detail screen rewrites them with anchors. subSectionOrder "2" moves "before travelling" to the
 * end of the menu.
 */
class Meeting(
    val code: String,
    val title: String,
    val place: String,
    val scheduleList: ArrayList<Schedule>,
    var information: String,
    val startDate: Date,
    val endDate: Date,
    val contacts: ArrayList<Contact>,
    val mapMarkers: ArrayList<MapMarker>,
    val documents: ArrayList<Document>,
    val venueFileUrl: String?,
    val mapZoom: Int,
    val listCalendar: ArrayList<CalendarEvent>,
    val vips: ArrayList<Vip>,
    val partnerScheduleList: ArrayList<PartnerSchedule>,
    var beforeTravelling: String,
    var transportShuttles: String,
    val g20Contacts: ArrayList<Contact>,
    val subSectionOrder: String
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readArrayList(Schedule::class.java.classLoader) as ArrayList<Schedule>,
        parcel.readString(),
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readArrayList(Contact::class.java.classLoader) as ArrayList<Contact>,
        parcel.readArrayList(MapMarker::class.java.classLoader) as ArrayList<MapMarker>,
        parcel.readArrayList(Document::class.java.classLoader) as ArrayList<Document>,
        parcel.readString(),
        parcel.readInt(),
        parcel.readArrayList(CalendarEvent::class.java.classLoader) as ArrayList<CalendarEvent>,
        parcel.readArrayList(Vip::class.java.classLoader) as ArrayList<Vip>,
        parcel.readArrayList(PartnerSchedule::class.java.classLoader) as ArrayList<PartnerSchedule>,
        parcel.readString(),
        parcel.readString(),
        parcel.readArrayList(Contact::class.java.classLoader) as ArrayList<Contact>,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        parcel.writeString(place)
        // writeList stores each element together with its class name. readArrayList on the reading
        // side therefore needs a class loader that can find Schedule.
        parcel.writeList(scheduleList)
        parcel.writeString(information)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeList(contacts)
        parcel.writeList(mapMarkers)
        parcel.writeList(documents)
        // venueFileUrl is the only nullable string; writeString writes null as is.
        parcel.writeString(venueFileUrl)
        // mapZoom is the only int, and it is read with readInt at the same position.
        parcel.writeInt(mapZoom)
        parcel.writeList(listCalendar)
        parcel.writeList(vips)
        parcel.writeList(partnerScheduleList)
        parcel.writeString(beforeTravelling)
        parcel.writeString(transportShuttles)
        parcel.writeList(g20Contacts)
        parcel.writeString(subSectionOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hashes code only, as equals compares it, so equal meetings share a hash as HashMap and
     * HashSet require.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder(17, 31) // two prime numbers
            .append(code).toHashCode()
    }

    override fun equals(other: Any?): Boolean {
        // The type check also rejects null and any object that is not a Meeting.
        if (other !is Meeting) {
            return false
        }
        if (other === this) {
            return true
        }
        // Compares code alone and ignores title, dates and lists, so a meeting whose content
        // changed still equals its older copy.
        return EqualsBuilder()
            .append(code, other.code)
            .isEquals
    }

    companion object CREATOR : Parcelable.Creator<Meeting> {
        override fun createFromParcel(parcel: Parcel): Meeting {
            return Meeting(parcel)
        }

        override fun newArray(size: Int): Array<Meeting?> {
            return arrayOfNulls(size)
        }
    }
}
