/*
 * Ascending by country through its compareTo; either contact lacking a country raises
 * NullPointerException here.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Contact
import java.util.Comparator

object MeetingContactCountrySecondComparator : Comparator<Contact> {
    override fun compare(item1: Contact, item2: Contact): Int {
        return item1.country!!.compareTo(item2.country!!)
    }
}
