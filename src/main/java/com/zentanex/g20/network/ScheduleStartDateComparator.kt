package com.zentanex.g20.network

import com.zentanex.g20.model.Schedule
import java.util.Comparator

/**
 * Ascending by start date; if either date is null, returns -1.
 */
object ScheduleStartDateComparator : Comparator<Schedule> {
    override fun compare(item1: Schedule, item2: Schedule): Int {
        // A -1 result puts item1 first whichever argument lacks a date.
        return if (item1.startDate != null && item2.startDate != null)
            item1.startDate!!.compareTo(item2.startDate!!) else -1
    }
}
