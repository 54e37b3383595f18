package com.zentanex.g20.network

import com.zentanex.g20.model.Schedule
import java.util.Comparator

/**
 * Ascending by start date; entries without one come first.
 */
object ScheduleStartDateComparator : Comparator<Schedule> {
    override fun compare(item1: Schedule, item2: Schedule): Int {
        return compareValues(item1.startDate, item2.startDate)
    }
}
