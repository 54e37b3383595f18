/*
 * Ascending order of contacts by name, delegating entirely to name's own compareTo.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Contact
import java.util.Comparator

object PressMeetingContactNameComparator : Comparator<Contact> {
    override fun compare(item1: Contact, item2: Contact): Int {
        return item1.name.compareTo(item2.name)
    }
}
