/*
 * Orders contacts by country using its compareTo; a null contact or a null country throws
 * NullPointerException.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Contact

import java.util.Comparator

internal object ContactCountryComparator : Comparator<Contact> {
    override fun compare(item1: Contact?, item2: Contact?): Int {
        return item1!!.country!!.compareTo(item2!!.country!!)
    }
}
