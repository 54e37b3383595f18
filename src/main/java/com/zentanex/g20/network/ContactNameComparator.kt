/*
 * Orders contacts by name using its compareTo; a null contact throws NullPointerException.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Contact

import java.util.Comparator

internal object ContactNameComparator : Comparator<Contact> {
    override fun compare(item1: Contact?, item2: Contact?): Int {
        return item1!!.name.compareTo(item2!!.name)
    }
}
