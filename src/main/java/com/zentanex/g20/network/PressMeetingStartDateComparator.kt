package com.zentanex.g20.network

import com.zentanex.g20.model.Schedule
import java.util.Comparator

object PressMeetingStartDateComparator : Comparator<Schedule> {
    override fun compare(item1: Schedule, item2: Schedule): Int {
        // Entries without a start date come first.
        return compareValues(item1.startDate, item2.startDate)
    }
}
