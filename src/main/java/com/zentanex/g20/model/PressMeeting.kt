/*
 * Holds one press meeting's details and lets Android pass it between components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Equality and hash code depend only on code, so two
 * instances with the same code but different content count as equal in sets and maps. Several text
 * fields are var and can change after creation, while the dates, lists and other fields stay
 * fixed.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import java.util.Date

class PressMeeting(
    val code: String,
    val title: String,
    val place: String,
    val startDate: Date,
    val endDate: Date?,
    val scheduleList: List<Schedule>,
    var coverage: String,
    var meeting: String,
    var info: String,
    val documents: List<Document>,
    val venueFileUrl: String?,
    val vips: List<Vip>,
    var additionalInfo: String,
    var internationalMediaCentre: String,
    var shuttleTimetable: String,
    val g20Contacts: List<Contact>,
    val mapZoom: Int,
    val mapMarkers: List<MapMarker>
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read. Dates come back through Java
     * serialization, and lists come back through readArrayList with unchecked casts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date?,
        parcel.readArrayList(Contact::class.java.classLoader) as List<Schedule>,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readArrayList(Document::class.java.classLoader) as List<Document>,
        parcel.readString(),
        parcel.readArrayList(Vip::class.java.classLoader) as List<Vip>,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readArrayList(Contact::class.java.classLoader) as List<Contact>,
        parcel.readInt(),
        parcel.readArrayList(MapMarker::class.java.classLoader) as List<MapMarker>
    ) {
    }

    /**
     * writeList writes each element with Parcel.writeValue, so every element in the four lists
     * must be a type Parcel can write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        parcel.writeString(place)
        parcel.writeSerializable(startDate)
        // endDate may be null, and writeSerializable stores a null marker that the reader's Date?
        // cast accepts.
        parcel.writeSerializable(endDate)
        parcel.writeList(scheduleList)
        parcel.writeString(coverage)
        parcel.writeString(meeting)
        parcel.writeString(info)
        parcel.writeList(documents)
        // venueFileUrl is nullable, and writeString records null so the matching readString
        // returns null.
        parcel.writeString(venueFileUrl)
        parcel.writeList(vips)
        parcel.writeString(additionalInfo)
        parcel.writeString(internationalMediaCentre)
        parcel.writeString(shuttleTimetable)
        parcel.writeList(g20Contacts)
        // mapZoom is the only primitive, and the constructor's readInt sits at the same position.
        parcel.writeInt(mapZoom)
        parcel.writeList(mapMarkers)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hashes only code, matching equals. HashCodeBuilder starts at 17 and multiplies by 31 before
     * adding, so the result is 17 * 31 + code.hashCode(), which is 527 plus the string's hash.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder(17, 31) // two prime numbers
            .append(code).toHashCode()
    }

    /**
     * The type check runs first, so null or any other class yields false. After that, only code is
     * compared, and every other field is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PressMeeting) {
            return false
        }
        if (other === this) {
            return true
        }

        return EqualsBuilder()
            .append(code, other.code)
            .isEquals
    }

    /**
     * Android finds this object through the static CREATOR field to rebuild instances. newArray
     * returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<PressMeeting> {
        override fun createFromParcel(parcel: Parcel): PressMeeting {
            return PressMeeting(parcel)
        }

        override fun newArray(size: Int): Array<PressMeeting?> {
            return arrayOfNulls(size)
        }
    }
}
