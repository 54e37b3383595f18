/*
 * A Parcelable contact whose five strings are written and read in one fixed order: name, phone,
 * email, country, typeContact. The Parcel constructor mirrors writeToParcel, and CREATOR rebuilds
 * instances from it. Reordering only one side would shift values into the wrong properties.
 */
package com.zentanex.g20.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A liaison or G20 contact. typeContact (e.g. "Media officer") is optional; an empty phone or email
 * hides its button.
 */
class Contact(
    val name: String,
    val phone: String,
    val email: String,
    val country: String?,
    val typeContact: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(email)
        // country and typeContact may be null; writeString and readString carry null through.
        parcel.writeString(country)
        parcel.writeString(typeContact)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            return Contact(parcel)
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
