/*
 * Orders events in ascending order of startDate, using that value's own compareTo.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Event
import java.util.Comparator

object EventStartDateComparator : Comparator<Event> {
    override fun compare(item1: Event, item2: Event): Int {
        return item1.startDate.compareTo(item2.startDate)
    }
}
